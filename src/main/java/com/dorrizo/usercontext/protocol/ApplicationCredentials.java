package com.dorrizo.usercontext.protocol;

/**
 * What the application registers with: its API key, package name and custom opt-in flag.
 */
public class ApplicationCredentials {

    private String apiKey;
    private String packageName;
    private boolean customOptIn;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isCustomOptIn() {
        return customOptIn;
    }

    public void setCustomOptIn(boolean customOptIn) {
        this.customOptIn = customOptIn;
    }
}
