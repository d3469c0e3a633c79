/*
 * Builds the body of a privacy settings dialog from the plugins a PluginManager holds. The
 * constructor lays everything out at once, top to bottom: a section for each plugin exposing a
 * PlaceCategory, made of a check box row for the category and one row per child category; then the
 * sensor recommendation view, the privacy information rows and the delete-data row; and, unless
 * the environment is production without the debug flag, a debug entry. Child rows are stored in
 * controlGroups under their parent's id, and the check listeners use that map to recolor and lock
 * them. subscribeStatus asks the connector for status, and its callback drives updateSensors.
 */
package com.dorrizo.usercontext.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.plugin.sensor.RecommendedSensor;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.service.asset.AssetFetcher;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.connector.consent.resources.IconProvider;
import com.dorrizo.usercontext.connector.ContextConnector;
import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;
import com.dorrizo.usercontext.ui.dialog.DialogContentLayout;
import com.dorrizo.usercontext.ui.dialog.UiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrivacySettingsPanel extends DialogContentLayout {

   /**
    * The dialog hosting this panel, also handed to the superclass; DeleteDataHandler dismisses it
    * after a successful deletion.
    */
   AlertDialog dialog;
   /**
    * Maps a parent category id to the rows of its children. Only categories with a non-null child
    * list get an entry. If a second plugin's category has the same id, put replaces the earlier
    * entry, and the earlier child rows are no longer refreshed by the check listeners.
    */
   Map<String, ControlGroup> controlGroups;
   /**
    * Package-visible so that DeleteDataClickListener can call close on it; this class itself uses
    * it only for checkStatus.
    */
   final ContextConnector contextService;
   /**
    * Context for every view and dialog built here; the listeners in this package also read it.
    */
   final Activity activity;
   /**
    * Header that opens the debug dialog. It is built in the constructor, then added to the layout
    * and made visible only under the debug-flag or non-production condition.
    */
   private View debugPanel;
   private final IconProvider iconProvider;
   private final PluginManager pluginManager;
   /**
    * Recommendation view. The constructor always adds it, and updateSensors hides it when no
    * sensor is recommended.
    */
   private SensorRecommendationLayout statusView;
   /**
    * Counter for icon column ids. Each buildIconColumn call takes the current value and increments
    * it, so the first column gets 10000, the next 10001, and so on.
    */
   private int nextViewId = 10000;

   /**
    * Starts as the constructor argument and is overwritten by the status callback; updateSensors
    * does nothing while it is false.
    */
   private boolean permissionsEnabled;

   /**
    * Builds the whole view tree eagerly. permissionsEnabled only seeds the flag and is not read
    * until updateSensors runs.
    */
   public PrivacySettingsPanel(Activity activity, boolean permissionsEnabled, AlertDialog dialog, final PluginManager pluginManager, final ContextConnector contextService) {

      // contentLayout, getProperties and dp, used below, are inherited rather than declared in
      // this class.
      super(activity, dialog);
      this.activity = activity;
      this.permissionsEnabled = permissionsEnabled;
      this.dialog = dialog;
      this.pluginManager = pluginManager;
      this.controlGroups = new HashMap<String, ControlGroup>();
      this.contextService = contextService;

      // One provider supplies the debug, menu and detail icons used by the header, the action rows
      // and the detail buttons.
      this.iconProvider = new IconProvider(this.getContext());

      // view listing the recommended sensors
      statusView = new SensorRecommendationLayout(activity);

      // debug view
      final Bitmap debugIcon = iconProvider.getDebugIcon();

      final String title = "Debug";
      // Each click opens a fresh ContentDialog holding a new DebugPanel built from the same plugin
      // manager.
      final OnClickListener clickListener = new OnClickListener() {
         @Override
         public void onClick(View v) {

            // The dialog is shown first and given its content afterwards, the same order the terms
            // and detail dialogs follow.
            ContentDialog d = new ContentDialog(getContext());
            d.show();
            d.setContentView(new DebugPanel(activity, d, pluginManager));

         }
      };

      //create header for debug panel.
      final LinearLayout container = new LinearLayout(getContext());
      // The container stacks a thin divider above the clickable header, and this whole container
      // becomes debugPanel.
      container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
      container.setOrientation(LinearLayout.VERTICAL);

      container.addView(UiFactory.createThinDivider(getContext()));

      // Create relative layout
      RelativeLayout panel = new RelativeLayout(getContext());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      panel.setLayoutParams(params);

      // add padding (left, top, right, bottom)
      int left = dp(5);
      int top = dp(2);
      int right = dp(5);
      int bottom = 0;
      panel.setPadding(left, top, right, bottom);
      panel.setGravity(Gravity.CENTER_VERTICAL);
      // The whole header is clickable and uses the shared button background, so a tap anywhere on
      // it opens the debug dialog.
      panel.setBackgroundDrawable(UiFactory.createButtonBackground());
      panel.setClickable(true);

      panel.setOnClickListener(clickListener);

      TextView privacyItemText = new TextView(getContext());
      privacyItemText.setText(title);
      privacyItemText.setTextSize(17);
      final BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), debugIcon);
      // The debug icon sits to the left of the title as a compound drawable, ten dp from the text.
      privacyItemText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      privacyItemText.setCompoundDrawablePadding(dp(10));
      privacyItemText.setGravity(Gravity.CENTER_VERTICAL);
      privacyItemText.setTextColor(Color.WHITE);

      final LinearLayout iconContainer = new LinearLayout(getContext());
      iconContainer.setGravity(Gravity.CENTER);
      iconContainer.setOrientation(LinearLayout.VERTICAL);

      final ImageView imageView = new ImageView(getContext());
      // The right-hand image reuses the menu icon, the same one the action rows show.
      imageView.setImageBitmap(iconProvider.getMenuIcon());

      iconContainer.addView(imageView);

      // The title is pinned to the left edge at 40 dp high, and the icon container to the right
      // edge at 48 dp high with a 10 dp right margin.
      final RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(40));
      textLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      final RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
      imageLayout.setMargins(0, 0, dp(10), 0);

      imageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      panel.addView(privacyItemText, textLayout);
      panel.addView(iconContainer, imageLayout);

      container.addView(panel);
      debugPanel = container;

      // Plugin sections are added first, so they sit above the recommendations and the privacy
      // rows.
      addControls(pluginManager.getPlugins());

      // Added unconditionally; only updateSensors can hide it, once the status check has run.
      contentLayout.addView(statusView);

      // The privacy information block opens with its own capitalised label and a divider, matching
      // the plugin sections.
      contentLayout.addView(UiFactory.createLabel(activity, "PRIVACY INFORMATION"));
      contentLayout.addView(UiFactory.createDivider(activity));
      // Each click on the terms row builds a new dialog, a new UserContextProperties and a new
      // asset fetcher based on the base asset URL.
      contentLayout.addView(buildActionRow("Privacy & Terms of Service", new OnClickListener() {
         @Override
         public void onClick(View v) {

            final ContentDialog d = new ContentDialog(activity);
            d.show();

            final UserContextProperties properties = new UserContextProperties(activity);
            final AssetFetcher privacyFetcher = new AssetFetcher(properties.getBaseAssetUrl(), activity, pluginManager);
            final PrivacyTermsHelper privacyHelper = new PrivacyTermsHelper();
            // Inline HTML fragment wrapped in a left-aligned div, which the web view receives
            // together with the fetcher URL.
            final String content =
            "<div style=\"text-align: left;\">\n"+
            "<p><b>Gimbal End-user Privacy Policy</b></p>\n"+
            "\n"+

            "<p>This is the Gimbal Privacy Policy (\"Policy\"). By using Gimbal you are agreeing to this Policy. Gimbal is provided by Sample Labs Corp., a company headquartered in California, U.S.A. (\"we\", \"us\" or \"our\"). This privacy policy describes how we collect and use the information collected via the Gimbal technology. It also describes the choices available to you regarding our use of your information and the privacy protections.</p>\n"+
            "\n"+

            "<p>Sample Labs Corp. has been awarded TRUSTe's Privacy Seal signifying that this privacy policy and practices have been reviewed by TRUSTe for compliance with <a href=\"http://www.truste.com/privacy-program-requirements/program_requirements_mobile_privacy\">TRUSTe's program requirements</a> including transparency, accountability and choice regarding the collection and use of your personal information. The TRUSTe program covers only information that is collected through the Gimbal technology, not Gimbal-Powered Apps (defined below).</p>\n"+
            "\n"+

            "<p>TRUSTe's mission, as an independent third party, is to accelerate online trust among consumers and organizations globally through its leading privacy Trustmark and innovative trust solutions. If you have questions or complaints regarding our privacy policy or practices, please contact us at privacy [at] sample-labs [dot] example. If you are not satisfied with our response you can contact <a href=\"https://feedback-form.truste.com/watchdog/request\">TRUSTe here</a>.</p>\n"+
            "\n"+

            "<p><b>Safe Harbor.</b></p>\n"+
            "<p>We comply with the U.S. \u2013 E.U. Safe Harbor framework and the U.S. - Swiss Safe Harbor framework as set forth by the U.S. Department of Commerce regarding the collection, use, and retention of personal data from European Union member countries and Switzerland. We certify that we adhere to the Safe Harbor Privacy Principles of notice, choice, onward transfer, security, data integrity, access, and enforcement.  To learn more about the Safe Harbor program, and to view our certification, please visit <a href =\"http://www.export.gov/safeharbor/\">http://www.export.gov/safeharbor/</a>.</p>\n"+
            "\n"+

            "<p><b>What is Gimbal.</b></p>\n"+
            "<p>Gimbal is technology included with certain third party applications to create a more personalized experience.  You will know what applications include Gimbal because Gimbal is designed so that you will be asked to enable it. Applications that use Gimbal may only use some of the information that Gimbal can collect. Gimbal's data collection and use for a particular application will be limited to only those features that have been included by that application. If you choose not to enable Gimbal, we will not collect or use the information described in this Policy. We refer to third-party applications and services that you have chosen to personalize with Gimbal as \"Gimbal-Powered Apps.\"</p>\n"+
            "\n"+

            "<p>This Policy applies only to Gimbal, and not to Gimbal-Powered Apps. Please refer to the privacy policies of Gimbal-Powered Apps to understand the privacy practices of such applications. The providers of Gimbal-Powered Apps may collect and/or use your information in different ways than we do and we are not responsible for Gimbal-Powered Apps.</p>\n"+
            "\n"+

            "<p><b>Your Choices & Privacy Protections</b></p>\n"+
            "<p><b>Off by Default.</b> Gimbal will only share information with Gimbal-Powered Apps that you enable.</p>\n"+
            "\n"+

            "<p><b>Disabling Gimbal.</b> At any time, you can turn Gimbal OFF within Gimbal-Powered Apps. Gimbal also has settings that allow you to disable some of the types of information Gimbal uses on a feature-by-feature basis. Please refer to \"Privacy Controls\" within Gimbal to use these privacy settings. Note that only the specific features included by the Gimbal-Powered App will appear in the Privacy Controls center.</p>\n"+
            "\n"+

            "<p><b>Deleting Your Data.</b> You can delete the personal information Gimbal has collected and disable its future collection by selecting that option in the Privacy Controls center in Gimbal. Note, however, deleting information from Gimbal does not affect the information that was previously shared with Gimbal-Powered Apps. Please refer to the privacy policies of Gimbal-Powered Apps to better understand their privacy practices.</p>\n"+
            "\n"+

            "<p><b>How We Safeguard Your Data.</b> To help protect your privacy, we have attempted to limit the amount of data that is sent to our servers to the extent practical. While digital information is never 100% secure or error-free, we take reasonable safeguards to help protect your personal information that we store on your device and that we transmit to our servers, such as, for example, encrypting location information that is sent to our servers.</p>\n"+
            "\n"+

            "<p><b>Data Collection.</b> Gimbal does NOT collect your name, phone number, email address, contacts file, or call or text logs. <i>Depending on the features included by the Gimbal-Powered App you have enabled</i>, Gimbal may collect the following:</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with geofencing enabled</u>: periodic collection of your location (e.g., latitude/longitude coordinates) and time of day;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with proximity enabled</u>:  Gimbal may determine your proximity or location when/if your device is near any of our Bluetooth transmitters \u2013 small devices that may be placed, for example, in retail stores or other locations.</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with sound recognition enabled</u>:  when you activate the sound recognition feature, ambient sound is collected from your device's microphone.  The screen on your device will display an animation when this function is active to enable you to easily identify it is running. Ambient sound collection does not collect conversations or even entire words. Instead, it is designed to identify specific sounds designated by the Gimbal-Powered App;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- <u>For Gimbal-Powered Apps with relevance enabled</u>: the names of the applications on your device and, if you use an Android device, how much you use them (e.g., frequency and duration of use), and\n"+
            "\n"+

            "<p>In addition, regardless of which Gimbal-Powered App you use, Gimbal may also collect:</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- information about your device (e.g., make, model, OS, and other similar information, but not phone number);</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- information about your version and use of Gimbal and Gimbal-Powered Apps such as use of features, functions, or clicks on notifications or content;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- information that you may enter into Gimbal such as designating a place (e.g., \"my gym\") or that you may voluntarily submit to us, for example, if you participate in a survey, provide us feedback, send us questions, or otherwise supply additional information or respond to our request for information.</p>\n"+
            "\n"+

            "<p><b>Data Use.</b> In addition to the other uses of your information described in this Policy, we may use and process the data we collect to:</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- notify us and Gimbal-Powered Apps when you arrive at or leave locations designated by such Gimbal-Powered Apps such as at a retailer's store or a particular section within a retailer's store;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- infer the places you visit most often, determine your frequency at these locations, and notify Gimbal-Powered Apps when you arrive at or leave those places;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- when you activate the sound recognition feature, infer you are listening to content designated by the Gimbal-Powered App;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- create a profile that may contain inferences that we or Gimbal-Powered Apps may make about you such as your age range, income range, gender, and interests (e.g., sports, cooking, music, etc.) (your \"Gimbal Profile\");</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- share your Gimbal Profile with Gimbal-Powered Apps to create a more personalized experience;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- provide, protect, and improve Gimbal and our systems and services;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- respond to requests that you may send us such as your request for information, your request for customer support, or your request to subscribe to a service we offer;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- protect our rights and the rights of our users;</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- inform you about Gimbal; and</p>\n"+
            "\n"+

            "<p style=\"padding-left: 30px;\">- Any other use we describe at the point where we collect the data.</p>\n"+
            "\n"+

            "<p>We may also use comments or feedback you voluntarily provide us about our products and services (including your name if you provide it) in our advertising, marketing, or promotional materials.</p>\n"+
            "\n"+

            "<p>To the extent permitted by applicable law, we reserve the right to combine the various types of data that we collect with data that we obtain from third parties or other sources. We may use the combined data for any of the purposes described in this Policy. Finally, we may de-identify, aggregate or otherwise make the data we collect anonymous and use that information for our business purposes. This privacy policy does not apply to data once it has been aggregated or de-identified.</p>\n"+
            "\n"+

            "<p><b>Cross-Border Transfer.</b> The information we collect is stored and processed on servers in the United States and may be transferred to other locations around the world. By using the Service you consent to the transfer of the information described in this Policy to locations that may be outside of the country in which you live, and such places may be in the United States, within one or more European countries, and/or in one or more countries within Asia.</p>\n"+
            "\n"+

            "<p><b>Data Sharing.</b> We do not share your personal information with others, except as indicated above and as follows: We may share your information with agents, service providers, vendors, contractors, or affiliates who process the data only on our behalf for the purposes set forth in this Policy. We may also share your information as required by law or in the interest of protecting or exercising our or others' legal rights, e.g., without limitation, in connection with requests from law enforcement officials and in connection with court proceedings. We may share or transfer your information in connection with a prospective or actual sale, merger, transfer or other reorganization of all or parts of our business. Finally, we may also share your information where you have granted us permission.</p>\n"+
            "\n"+

            "<p><b>Data Retention.</b> By default, Gimbal stores information on your device for up to sixty days and on our servers for up to one year (at which point information is overwritten on a rolling basis). You can shorten these time periods by selecting the delete option in the Privacy Controls center in Gimbal.</p>\n"+
            "\n"+

            "<p><b>Links.</b> Gimbal may contain links to third-party websites, applications or services, which may have privacy policies that differ from our own. We are not responsible for the activities and practices of other websites, applications, or services. Accordingly, we recommend that you review the privacy policy posted on any website, application or service that you may access through Gimbal.</p>\n"+
            "\n"+

            "<p><b>Promotions & Surveys.</b> In connection with promotions, surveys, or other projects, we may ask you whether you object to our specified data use or sharing. If you opt-out under such circumstances, we will respect your decision. Please note that our affiliates and other data recipients have their own data privacy policies, which may differ from ours and you would have to contact them separately with respect to opt-out requests.</p>\n"+
            "\n"+

            "<p><b>Children's Privacy.</b> We do not direct Gimbal to, nor do we knowingly collect any personal information from, children under thirteen. If you become aware that your child has provided us with personal information without your consent, please contact us as set forth in the section \"Contact Us\" below. If we become aware that a child under 13 has provided us with personal information without parental consent, we take steps to purge such information.</p>\n"+
            "\n"+

            "<p><b>Changes.</b> We may change this Policy from time to time and in our sole discretion. If we materially change this Policy with respect to your personal information, we will provide appropriate notice to you (for example, to your mobile device) before the change becomes effective and give you a choice with respect to the change. When we make changes to this Policy, we will alert you that changes have been made by indicating on the Policy the date it was last updated. When you use Gimbal, you are accepting the current version of this Policy as available through Gimbal at that time. We recommend that users revisit this Policy occasionally to learn of any changes.</p>\n"+
            "\n"+

            "<p><b>Safe Harbor Dispute Resolution.</b> As part of our participation in Safe Harbor, we have agreed to TRUSTe dispute resolution for disputes relating to our compliance with the Safe Harbor Privacy Framework. If you have any complaints regarding our compliance with Safe Harbor you should first contact us (as provided below). If contacting us does not resolve your complaint, you may raise your complaint with TRUSTe by Internet <a href=\"https://feedback-form.truste.com/watchdog/request\">here</a>, fax to 415-520-3420, or mail to TRUSTe Safe Harbor Compliance Dept., click for <a href=\"http://www.truste.com/about-TRUSTe/contact-us\">mailing address</a>. If you are faxing or mailing TRUSTe to lodge a complaint, you must include the following information: the name of company, the alleged privacy violation, your contact information, and whether you would like the particulars of your complaint shared with the company. For information about TRUSTe or the operation of TRUSTe's dispute resolution process, click <a href=\"https://feedback-form.truste.com/watchdog/request\">here</a> or request this information from TRUSTe at any of the addresses listed above.</p>\n"+
            "\n"+

            "<p>For human resources data we have agreed to cooperate with data protection authorities.</p>\n"+
            "\n"+

            "<p><b>Contact Us.</b> Please feel free to contact us with any comments, questions or suggestions you might have regarding the information practices described in this statement. You may contact us by sending an email to privacy [at] sample-sdk [dot] example or write to us at Sample Labs Corp., Attn: Legal Department, 100 Example Street, Springfield, ST 00000</p>\n"+
            "\n"+

            "<p><b>Effective.</b> July 4, 2013</p></div>";

            // ConnectivityWebView is given both the inline HTML and the fetcher URL, and
            // loadUrlIfOnline is called before the view is placed in the dialog.
            final ConnectivityWebView privacyView = new ConnectivityWebView(activity, content, privacyFetcher.getUrl());

            privacyView.loadUrlIfOnline();
            // The web view becomes the content of the already shown dialog after loading has been
            // started.
            d.setContentView(privacyView);
         }
      }));
      // A thin divider separates the terms row from the delete row.
      contentLayout.addView(UiFactory.createThinDivider(activity));
      // The listener receives the panel so it can reach contextService, activity and the settings
      // dialog.
      contentLayout.addView(buildActionRow("Delete my data", new DeleteDataClickListener(this)));

      // The debug entry is added when the debug flag is on, or when the flag is off but the
      // environment is not production. Only a production environment without the flag leaves it
      // out.
      if (getProperties().isDebugPanelEnabled()) {
         contentLayout.addView(debugPanel);
      } else if (!getProperties().isProductionEnv()) {
         contentLayout.addView(debugPanel);
      }

   }

   /**
    * Adds one section per plugin, walking the list by index in plugin order. A plugin with no
    * PlaceCategory adds nothing. For a category it adds an upper-cased id label, a divider and a
    * row whose box drives ControlCheckListener. If the category has a child list, it then adds one
    * row per child and registers those rows as a ControlGroup.
    */
   private void addControls(List<SensorPlugin> pluginList) {

      for (int i = 0; i < pluginList.size(); i++) {
         SensorPlugin plugin = pluginList.get(i);
         // getPrivacyControl may return null, and every later step checks for that case.
         PlaceCategory pc = plugin.getPrivacyControl();

         if (pc != null) {
            contentLayout.addView(UiFactory.createLabel(activity, pc.getId().toUpperCase()));

            contentLayout.addView(UiFactory.createDivider(activity));
            final ListenerCheckBox control = new IconCheckBox(activity);
            // The initial state is set before the listener is attached below, so building the row
            // does not run ControlCheckListener.
            control.setChecked(pc.isEnabled());
            // The parent's text column gets no ControlRow and always uses enabled colors, so the
            // listeners never recolor the parent's own title and subtitle.
            final LinearLayout row = buildRow(buildIconColumn(pc.getIcon(), (IconCheckBox) control), buildTextColumn(null, pc.getId(), pc.getName(), true), buildDetailButton(plugin));

            final OnCheckedChangeListener checkListener = new ControlCheckListener(this, control, pc);

            // Tapping anywhere on the row flips the box through toggleClickListener, and the box
            // change then reaches the check listener.
            row.setOnClickListener(toggleClickListener(control, pc));
            control.setOnCheckedChangeListener(checkListener);

            // add row
            contentLayout.addView(row);
         }

         // An empty child list still registers a group with no rows, which the listeners skip
         // through their size check.
         if (pc != null && pc.getChildren() != null) {
            final ControlGroup controlGroup = new ControlGroup();
            final List<ControlRow> rows = new ArrayList<ControlRow>();

            for (final PlaceCategory control : pc.getChildren()) {

               final ControlRow controlRow = new ControlRow();

               // A child's clickability and text colors follow the parent's state at build time,
               // while its check mark follows the child's own state.
               final boolean enabled = pc.isEnabled();
               final ListenerCheckBox cb = new IconCheckBox(activity);
               cb.setChecked(control.isEnabled());
               cb.setClickable(enabled);

               // Attached after setChecked, for the same reason as the parent box.
               final OnCheckedChangeListener checkListener = new SubControlCheckListener(this, cb, control);
               cb.setOnCheckedChangeListener(checkListener);

               // Passing controlRow lets buildTextColumn record the title and subtitle views that
               // the listeners recolor later. Each child row also gets its own detail button for
               // the same plugin.
               final LinearLayout mainRow = buildRow(buildIconColumn(control.getIcon(), (IconCheckBox) cb), buildTextColumn(controlRow, control.getId(), control.getName(), pc.isEnabled()), buildDetailButton(plugin));
               mainRow.setOnClickListener(toggleClickListener(cb, control));
               // Both the box and its row are locked while the parent is off, so those children
               // cannot be toggled until ControlCheckListener unlocks them.
               mainRow.setClickable(enabled);

               // The ControlRow keeps the row, the box and the category together, and these are
               // all the listeners read when the parent toggles.
               controlRow.setRow(mainRow);
               controlRow.setCheckBox((IconCheckBox) cb);
               controlRow.setControl(control);

               rows.add(controlRow);

               contentLayout.addView(UiFactory.createThinDivider(activity));
               contentLayout.addView(mainRow);
            }

            controlGroup.setRows(rows);
            // Keyed by the parent's id, which is the key ControlCheckListener looks up for the
            // parent's category.
            controlGroups.put(pc.getId(), controlGroup);
         }
      }
   }

   // clicking a row flips the check box against the control's current state
   private static OnClickListener toggleClickListener(final ListenerCheckBox checkBox, final PlaceCategory control) {
      return new OnClickListener() {
         public void onClick(View view) {
            checkBox.setChecked(!control.isEnabled());
         }
      };
   }

   /**
    * Lays the three columns side by side in a LinearLayout left at its default horizontal
    * orientation. The row is full width, wraps its height, uses the shared button background and
    * is made clickable so it can take the toggle listener.
    */
   private LinearLayout buildRow(final LinearLayout iconColumn, final LinearLayout textColumn, LinearLayout detailButton) {
      final LinearLayout row = new LinearLayout(activity);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      row.setLayoutParams(params);
      row.setBackgroundDrawable(UiFactory.createButtonBackground());
      row.setClickable(true);
      row.addView(iconColumn);
      row.addView(textColumn);
      row.addView(detailButton);
      return row;
   }

   /**
    * Stacks the optional icon above the optional check box, centered in a column 40 dp wide; a
    * null icon or box is simply left out.
    */
   private LinearLayout buildIconColumn(final Bitmap icon, final ListenerCheckBox control) {
      final LinearLayout iconContainer = new LinearLayout(activity);
      iconContainer.setOrientation(LinearLayout.VERTICAL);
      // Ids come from the panel-wide counter, so icon columns built by one panel get distinct ids.
      iconContainer.setId(nextViewId++);
      iconContainer.setGravity(Gravity.CENTER);

      final RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(UiFactory.dpToPx(activity, 40), LayoutParams.FILL_PARENT);
      iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      iconContainer.setLayoutParams(iconLayout);

      if (icon != null) {
         final ImageView iconView = new ImageView(activity);
         iconView.setImageBitmap(icon);
         iconContainer.addView(iconView);
      }

      if (control != null) {
         iconContainer.addView(control);
      }
      return iconContainer;
   }

   /**
    * Builds the middle column; a width of 0 with weight 1 gives it all the width left by the icon
    * column and the detail button. Titles are 17 sp and subtitles 14 sp. Enabled text is white and
    * light gray, disabled text dark gray. When row is non-null the new views are stored in it; a
    * null subtitle creates no subtitle view, so none is stored.
    */
   private LinearLayout buildTextColumn(final ControlRow row, final String title, final String subtitle, final boolean enabled) {

      final TextView titleView = new TextView(activity);
      titleView.setText(title);
      titleView.setTextSize(17);
      if (enabled) {
         titleView.setTextColor(Color.WHITE);
      } else {
         titleView.setTextColor(Color.DKGRAY);
      }

      if (row != null) {
         row.setTitleView(titleView);
      }

      final LinearLayout textPanel = new LinearLayout(activity);
      textPanel.setOrientation(LinearLayout.VERTICAL);
      textPanel.setPadding(0, UiFactory.dpToPx(activity, 5), UiFactory.dpToPx(activity, 5), UiFactory.dpToPx(activity, 10));
      textPanel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

      textPanel.addView(titleView);

      if (subtitle != null) {
         final TextView subtitleView = new TextView(activity);
         subtitleView.setText(subtitle);
         subtitleView.setTextSize(14);
         if (enabled) {
            subtitleView.setTextColor(Color.LTGRAY);
         } else {
            subtitleView.setTextColor(Color.DKGRAY);
         }

         if (row != null) {
            row.setSubtitleView(subtitleView);
         }

         textPanel.addView(subtitleView);
      }

      return textPanel;
   }

   /**
    * Builds the right-hand detail button for a plugin. getDetailView is called once now only to
    * decide whether the button is live, and again on each click to get a fresh view for the same
    * dialog. When this first call returns null, the icon and divider are made invisible and the
    * container GONE, so the button takes no space but is still added to the row.
    */
   private LinearLayout buildDetailButton(final SensorPlugin plugin) {
      final View divider = UiFactory.createVerticalDivider(activity);

      final LinearLayout menuContainer = new LinearLayout(activity);

      final StateListDrawable stateDrawable = UiFactory.createButtonBackground();
      menuContainer.setGravity(Gravity.CENTER);
      menuContainer.setBackgroundDrawable(stateDrawable);
      RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
      layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      menuContainer.setLayoutParams(layout);

      final ImageView imageView = new ImageView(activity);
      // The icon gets 15 dp of padding on each side, and because the container wraps its content,
      // this padding sets the button's width.
      imageView.setPadding(UiFactory.dpToPx(activity, 15), 0, UiFactory.dpToPx(activity, 15), 0);
      imageView.setImageBitmap(iconProvider.getDetailIcon());

      // One ContentDialog per button is created up front and shared by every click on that button.
      final ContentDialog detailDialog = new ContentDialog(activity);

      final View v = plugin.getDetailView(activity, detailDialog);
      if (v != null) {
         menuContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

               // A new view is requested on each click instead of reusing the one from the check
               // above.
               final View v = plugin.getDetailView(activity, detailDialog);
               detailDialog.show();
               detailDialog.setContentView(v);
            }
         });
      } else {
         imageView.setVisibility(View.INVISIBLE);
         divider.setVisibility(View.INVISIBLE);
         menuContainer.setVisibility(View.GONE);
      }
      // The divider and icon are added in either case; only their visibility differs.
      menuContainer.addView(divider);
      menuContainer.addView(imageView);
      return menuContainer;
   }

   /**
    * Every action row shows the menu icon from iconProvider next to its label.
    */
   private LinearLayout buildActionRow(final String label, OnClickListener clickListener) {
      return UiFactory.createMenuItem(activity, label, clickListener, iconProvider.getMenuIcon());
   }

   /**
    * Titles the dialog with the host application's label, taken from the package manager.
    */
   @Override
   protected String getTitle() {

      return getContext().getPackageManager().getApplicationLabel(getContext().getApplicationInfo()).toString();
   }

   /**
    * Runs only when permissions are enabled, a manager is given and it lists at least one plugin
    * class name. It then shows the debug entry under the same condition that added it in the
    * constructor, and asks the manager for recommended sensors. A non-empty result hands the full
    * plugin list, not the recommendations, to statusView; an empty result sets statusView to GONE.
    */
   private void updateSensors(PluginManager pluginmanager) {
      if (permissionsEnabled && pluginmanager != null) {
         if (pluginmanager.getPluginClassNames().size() > 0) {
            if (getProperties().isDebugPanelEnabled()) {
               debugPanel.setVisibility(View.VISIBLE);
            } else if (!getProperties().isProductionEnv()) {
               debugPanel.setVisibility(View.VISIBLE);
            }

            List<RecommendedSensor> recommendedSensors = pluginmanager.collectRecommendedSensors(activity);
            if ((recommendedSensors.size() > 0)) {
               statusView.setRecommendations(pluginmanager.getPlugins());
            } else {
               statusView.setVisibility(View.GONE);
            }
         }
      }
   }

   /**
    * Asks the connector for the current status; the callback may update permissionsEnabled and the
    * sensor views.
    */
   public void subscribeStatus() {

      StatusCallback contextCb = new StatusCallback() {

         @Override
         public void enabled(ContextConnectorPermissions permissions) {
            // The flag is stored before updateSensors runs, and both branches call that same
            // method. When permissions are disabled, the views stay unchanged because
            // updateSensors checks the flag first.
            permissionsEnabled = permissions.isEnabled();
            if (permissions.isEnabled()) {
               updateSensors(pluginManager);
            } else {
               updateSensors(pluginManager);
            }
         }

         @Override
         public void disabled(int reason, String detailReason) {
            // Only the flag is cleared; views already shown stay as they are.
            permissionsEnabled = false;

         }
      };

      // The callback method that runs decides the outcome: enabled carries a permissions object,
      // disabled a reason code and text that this panel does not read.
      contextService.checkStatus(contextCb);
   }

}
