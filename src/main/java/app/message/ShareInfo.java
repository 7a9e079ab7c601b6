/*
 * Holds four strings fixed at construction, each read back by its own getter. The class gives them
 * no meaning or relation beyond their order. Being Serializable, an instance can travel wherever
 * Java serialization is used, for example between Android components.
 */
package app.message;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;

    public ShareInfo(String firstValue, String secondValue, String thirdValue, String fourthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    /**
     * @return the fourthValue
     */
    public String getFourthValue() {
        return fourthValue;
    }

    /**
     * @return the secondValue
     */
    public String getSecondValue() {
        return secondValue;
    }

    /**
     * @return the thirdValue
     */
    public String getThirdValue() {
        return thirdValue;
    }

    /**
     * @return the firstValue
     */
    public String getFirstValue() {
        return firstValue;
    }
}
