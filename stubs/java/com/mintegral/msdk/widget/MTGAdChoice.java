// Stand-in for Mintegral's AdChoices view: a small image view for the campaign.
package com.mintegral.msdk.widget;

import android.content.Context;
import android.widget.ImageView;

import com.mintegral.msdk.out.Campaign;

public class MTGAdChoice extends ImageView {

    public MTGAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        setContentDescription("AdChoices " + campaign.getAppName());
    }
}
