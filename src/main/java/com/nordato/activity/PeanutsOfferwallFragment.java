package com.nordato.activity;

import android.net.Uri;

/**
 * The Peanut Labs offer wall (OfferList's "PEANUT LABS" row): the same web wall page as
 * {@link WannadsOfferFragment}, at this provider's address.
 */
public class PeanutsOfferwallFragment extends WannadsOfferFragment {

    @Override
    String wallUrl(String encodedUserId) {
        return "https://wall.peanutlabs.example/wall?appId=YOUR_PEANUTS_APP_ID&userId=" + Uri.encode(encodedUserId);
    }
}
