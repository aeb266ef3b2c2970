package com.nordato.activity;

/**
 * The Peanut Labs offer wall (OfferList's "PEANUT LABS" row): the same web wall page as
 * {@link WannadsOfferFragment}, at this provider's address.
 */
public class PeanutsOfferwallFragment extends WannadsOfferFragment {

    @Override
    String wallUrl(String encodedUserId) {
        return "https://www.peanutlabs.example/userGreeting.php?userId=" + encodedUserId + "-YOUR_PEANUTS_APP_ID";
    }
}
