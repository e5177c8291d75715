/*
 * Holds four independent strings with plain getters and setters; nothing here links, checks or
 * orders them, and each reads null until its setter is called.
 */
package com.taltevel.ads.internal.model;

public class ValueHolder {
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;

    public String getFirstValue() {
        return firstValue;
    }

    /**
     * Setters accept null and replace any earlier value.
     */
    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }
}
