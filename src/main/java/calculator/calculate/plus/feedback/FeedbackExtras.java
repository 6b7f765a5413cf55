/*
 * Carries one feedback submission as plain string fields, each with a getter and a setter. It
 * groups the user's identifier, message and contact address, facts about the device and its
 * network, two image-related values, and the product's name, version and version code. Nothing is
 * checked, converted or derived here. Every field stays null until its setter is called, so code
 * reading these values must allow for null.
 */
package calculator.calculate.plus.feedback;

/*
 * 一次反馈提交的内容和设备信息
 */
public class FeedbackExtras {
    private String uid;
    private String content;
    private String email;
    private String phoneModel;
    private String androidVersion;
    private String country;
    private String operator;
    /**
     * Both image and screenshot are kept only as strings; this class never reads or checks what
     * they refer to.
     */
    private String image;
    private String screenshot;
    private String productName;
    private String productVersion;
    private String productVersionCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductVersionCode() {
        return productVersionCode;
    }

    public void setProductVersionCode(String productVersionCode) {
        this.productVersionCode = productVersionCode;
    }
}
