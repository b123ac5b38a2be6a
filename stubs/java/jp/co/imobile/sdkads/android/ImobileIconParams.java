// Stand-in for the i-mobile SDK's icon ad parameters: how many icons a show lays out.
package jp.co.imobile.sdkads.android;

public class ImobileIconParams {

    int mIconNumber = 1;

    public ImobileIconParams() {
    }

    public void setIconNumber(int iconNumber) {
        mIconNumber = iconNumber;
    }
}
