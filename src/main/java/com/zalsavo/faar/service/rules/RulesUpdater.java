package com.zalsavo.faar.service.rules;

import android.content.Context;

import com.fenrirel.profileengine.InvalidRuleException;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.gojira.engine.RuleEngine;
import com.zalsavo.gojira.engine.RulesStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads rules into a temporary file and swaps it in for the engine's current file. The old
 * file is kept until the new one loads.
 */
public class RulesUpdater implements RulesUpdate {

    private static final Logger logger = LoggerFactory.getLogger(RulesUpdater.class);

    private final Context context;
    private final RulesStore versionStore;
    private final RulesFetcher rulesFetcher;
    private final RuleEngine ruleEngine;
    private final ApiUrlBuilder urlBuilder;

    public RulesUpdater(final Context context, final RuleEngine ruleEngine, final RulesFetcher remoteFetcher, final
            ApiUrlBuilder urlBuilder, final RulesStore versionStore) {
        this.context = context;
        this.ruleEngine = ruleEngine;
        this.rulesFetcher = remoteFetcher;
        this.urlBuilder = urlBuilder;
        this.versionStore = versionStore;

    }

    @Override
    public final void update() {
        // The request URL is the "rules" service URL with "?platform=android" appended.
        final String gdsUrl = this.urlBuilder.getServiceUrl("rules") + "?platform=android";
        final String oldVersion = versionStore.getRulesVersion();
        try {
            // The download always goes to "tempdownloadrules" in app-private storage, and
            // MODE_PRIVATE replaces any earlier content.
            final FileOutputStream tempFileOutputStream = createTempStream("tempdownloadrules");

            try {
                final String newVersion = rulesFetcher.fetchRules(gdsUrl, oldVersion, tempFileOutputStream);
                // Files are swapped only when a non-empty version comes back that differs from the
                // stored one.
                if (newVersion != null && !"".equals(newVersion) && !oldVersion.equals(newVersion)) {
                    //Just get the name of the file which was loaded last time by the rules engine
                    String completePath = versionStore.getRulesFilePath();
                    // If no path is recorded yet, an empty "externalrule" file is created so that
                    // a path exists to load from.
                    if (null == completePath) {
                        createTempStream("externalrule").close();
                        completePath = context.getFileStreamPath("externalrule").getAbsolutePath();
                    }
                    // Only the last path segment is kept, because the renames go through
                    // getFileStreamPath, which takes bare names. For example,
                    // ".../files/externalrule" becomes "externalrule".
                    String currentRuleFile = completePath.substring(
                            completePath.lastIndexOf("/") + 1, completePath.length());

                    //Rename file to some temporary name
                    renameFile(currentRuleFile, "orginalrenamedrules");
                    // The current file was moved aside just before this, so it survives a failed
                    // load.
                    renameFile("tempdownloadrules", currentRuleFile);
                    try {
                    	ruleEngine.loadRules(completePath);
                    	// The new version is stored only after a successful load. After a failure
                    	// the stored version is unchanged, so the next update fetches again.
                    	context.getFileStreamPath("orginalrenamedrules").delete();
                    	versionStore.setRulesVersion(newVersion);
                    } catch (InvalidRuleException e) {
                        // Need to revert back to old rules file here
                        logger.error("Received invalid rules from server. Reverting back to old rules file", e);
                        // The rejected download is deleted and the original file goes back under
                        // its old name.
                        context.getFileStreamPath(currentRuleFile).delete();
                        renameFile("orginalrenamedrules", currentRuleFile);
                    }
                } else {
                    logger.debug("Did not receive new rules from server");
                    logger.debug("Not replacing existing rules file");
                    // When the version is unchanged, the download is discarded.
                    context.getFileStreamPath("tempdownloadrules").delete();
                }
            } finally {
                tempFileOutputStream.close();
            }
        } catch (IOException e) {
            // IOExceptions are logged here and not rethrown.
            logger.error("Failed to download rules file", e);
        }
    }

    private void renameFile(String from, String to) {
        File fromFile = context.getFileStreamPath(from);
        File toFile = context.getFileStreamPath(to);
        fromFile.renameTo(toFile);
    }

    /**
     * Throws FileNotFoundException, which update logs, if the file cannot be opened.
     */
    private FileOutputStream createTempStream(String fileName) throws FileNotFoundException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            throw e;
        }
        return fileOutputStream;
    }

}
