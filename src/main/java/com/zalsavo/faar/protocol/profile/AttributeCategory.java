package com.zalsavo.faar.protocol.profile;

/**
 * One category of a profile attribute and how likely it applies to the user, from 0 to 1.
 */
public class AttributeCategory {

    private String key;
    private double likelihood;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getLikelihood() {
        return likelihood;
    }

    public void setLikelihood(double likelihood) {
        this.likelihood = likelihood;
    }
}
