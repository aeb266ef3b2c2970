package com.nordato.activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordato.R;

/**
 * Gift card screen whose methods share one Dialog field. Each show method replaces it, and the two
 * denomination methods read the amount images from whatever dialog the field holds at the time of
 * the call.
 */
public class GiftCardFragment extends Fragment implements OnClickListener,
        OnItemClickListener {
    SharedPreferences prefs;
    Typeface boldFont, regularFont;
    Dialog dialog;
    public static boolean userVerified;

    /**
     * Locks at most one amount slot: the one whose price equals the saved goal's denomination,
     * when the goal is for this card type and the points fall short of it. Requires dialog to hold
     * the view with the five buy_gift_confirmation images, and requires the fragment to be
     * attached, because getActivity() returns null otherwise.
     */
    public void updateDenominationState(float userpoints, String giftCardType) {
        // Mode 0 is MODE_PRIVATE. The file name and the "goals" key must match the ones that
        // refreshCardOptions reads and clears.
        prefs = getActivity().getSharedPreferences("MyPrefe", 0);
        String Pbones = prefs.getString("goals", "null");
        ImageView amount1_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image1);
        ImageView amount2_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image2);
        ImageView amount3_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image3);
        ImageView amount4_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image4);

        ImageView amount5_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image5);

        // The literal text "null" is the default returned when no goal is saved, so it means there
        // is no goal. A goal stored as that exact text is treated the same way.
        if (!Pbones.equals("null")) {
            // stored goal has the form "<cardtype>-<denomination>"
            String[] parts = Pbones.split("-");
            System.out.println("parts" + parts);
            String cardtype = parts[0];

            System.out.println("cardtype" + cardtype);
            String denomination = parts[1];

            System.out.println("denomination" + denomination);

            if (giftCardType.equals("paypal")) {
                System.out.println("inside paypal");
                // The denomination must be a plain integer, or parseInt throws
                // NumberFormatException. It is parsed only inside a branch for a listed card type,
                // so an unlisted giftCardType parses nothing and locks nothing.
                int d = Integer.parseInt(denomination);
                // Example: with goal "paypal-500" and 300 points, only slot 2 is locked. With 500
                // points nothing is locked, because the comparison is strict. Points are a float,
                // so 249.5 still counts as short of 250.
                if (cardtype.equals("paypal") && (userpoints < 250)
                        && d == 250) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                // Each check compares against the price fixed for its slot, so only the slot
                // matching d can be locked, and at most one slot changes per call.
                if (cardtype.equals("paypal") && (userpoints < 500) && d == 500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("paypal") && (userpoints < 2000)
                        && d == 2000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("paypal") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("facebookcard")) {
                System.out.println("inside facebookcard");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("facebookcard") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("facebookcard") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("facebookcard") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("facebookcard") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("prepaidvisa")) {
                System.out.println("inside prepaid");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("prepaidvisa") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("prepaidvisa") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("prepaidvisa") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("prepaidvisa") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonus")) {
                System.out.println("inside amazon usa");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonus") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("amazonus") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("amazonus") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonus") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonca")) {
                System.out.println("inside amazon canada");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonca") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonca") && (userpoints < 1500)
                        && d == 1500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonca") && (userpoints < 2500)
                        && d == 2500) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonca") && (userpoints < 5000)
                        && d == 5000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonuk")) {
                System.out.println("inside amazonuk");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonuk") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonuk") && (userpoints < 2000)
                        && d == 2000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonuk") && (userpoints < 2500)
                        && d == 2500) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonuk") && (userpoints < 5000)
                        && d == 5000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonfr")) {
                System.out.println("inside amazonfrance");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonfr") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonfr") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonfr") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonfr") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonit")) {
                System.out.println("inside amazon italy");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonit") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonit") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonit") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonit") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonge")) {
                System.out.println("inside amazon germany");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonge") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonge") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonge") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonge") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonsp")) {
                System.out.println("inside amazonspain");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonsp") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonsp") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonsp") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonsp") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("bestbuy")) {
                System.out.println("inside bestbuy");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("bestbuy") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("bestbuy") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("bestbuy") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("bestbuy") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("googleplay")) {
                System.out.println("inside goggle play");
                int d = Integer.parseInt(denomination);
                // googleplay also uses all five slots, with 1500 in slot 2.
                if (cardtype.equals("googleplay") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("googleplay") && (userpoints < 1500)
                        && d == 1500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("googleplay") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("googleplay") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("googleplay") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("playstation")) {
                // This type has only three prices, so slots 4 and 5 are never locked for it.
                System.out.println("inside playstation store");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("playstation") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("playstation") && (userpoints < 2000)
                        && d == 2000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("playstation") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }

            } else if (giftCardType.equals("steamcard")) {
                System.out.println("inside steamcard");
                int d = Integer.parseInt(denomination);
                // steamcard uses all five slots, starting at 500 in slot 1.
                if (cardtype.equals("steamcard") && (userpoints < 500)
                        && d == 500) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("steamcard") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("steamcard") && (userpoints < 2000)
                        && d == 2000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("steamcard") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("steamcard") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("targetcard")) {
                System.out.println("inside targetcard");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("targetcard") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("targetcard") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("targetcard") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("targetcard") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("xboxlive")) {
                System.out.println("inside xboxlive");
                int d = Integer.parseInt(denomination);
                // xboxlive starts at 1500, so slot 1 is priced higher than for the other types
                // that use it.
                if (cardtype.equals("xboxlive") && (userpoints < 1500)
                        && d == 1500) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("xboxlive") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("xboxlive") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }

            }
        }
    }

    public void showMessageDialog(String msg) {
        // Replaces the shared dialog field, so after this call updateDenominationState and
        // refreshCardOptions look their images up in this dialog instead.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.my_war2);
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // error_type gets only a font here, so its text is whatever the layout sets.
        TextView error_type = (TextView) dialog.findViewById(R.id.error_type);
        error_type.setTypeface(regularFont);
        TextView error_msg = (TextView) dialog.findViewById(2131690390);
        error_msg.setTypeface(boldFont);
        error_msg.setText(msg);

        Button save_button = (Button) dialog.findViewById(R.id.error_dialog_btn);
        save_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This reads the field at click time, so if another dialog has been assigned to it
                // in the meantime, the button closes that one instead of the dialog it sits on.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a titled error in a new dialog, which replaces the shared field. Message must not be
     * null, because equals is called on it.
     */
    public void showErrorDialog(String error_type_1, String Message) {

        // custom dialog
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.user_error_layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView error_type = (TextView) dialog.findViewById(R.id.error_type);
        error_type.setTypeface(regularFont);
        error_type.setText(error_type_1);
        TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
        error_msg.setTypeface(boldFont);
        // An empty message is replaced by a generic hint to check the connection and restart.
        if (Message.equals("")) {
            Message = "There may be some problem with your "
                    + "connection or it might be a small issue with the "
                    + "application. Check your connection "
                    + "and restart the application.";
        }
        error_msg.setText(Message);

        Button save_button = (Button) dialog
                .findViewById(R.id.error_dialog_btn);
        save_button.setTypeface(boldFont);
        // if button is clicked, close the custom dialog
        save_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Like the message dialog, this closes whichever dialog the field holds when the
                // button is tapped.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Switches every slot priced above the current points back to the unlocked image, which undoes
     * any lock updateDenominationState set on it, and then deletes the saved goal. It has the same
     * preconditions on dialog and on attachment as updateDenominationState.
     */
    public void refreshCardOptions(float userpoints, String giftcardType) {
        prefs = getActivity().getSharedPreferences("MyPrefe", 0);
        ImageView amount1_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image1);
        ImageView amount2_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image2);
        ImageView amount3_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image3);
        ImageView amount4_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image4);
        ImageView amount5_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image5);
        // Price of each slot for the card type. A slot left at 0 is unused for that type. These
        // prices and slot positions mirror the checks in updateDenominationState, so a change to
        // one table needs the same change in the other.
        int option1 = 0, option2 = 0, option3 = 0, option4 = 0, option5 = 0;
        // These are separate ifs rather than else-ifs, but the type strings are distinct, so at
        // most one block assigns prices. An unlisted type leaves all five at 0.
        if (giftcardType.equals("facebookcard")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("paypal")) {
            option1 = 250;
            option2 = 500;
            option3 = 2000;
            option4 = 5000;
        }
        if (giftcardType.equals("prepaidvisa")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("amazonus")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("amazonca")) {
            option2 = 1000;
            option3 = 1500;
            option4 = 2500;
            option5 = 5000;
        }
        if (giftcardType.equals("amazonuk")) {
            option2 = 1000;
            option3 = 2000;
            option4 = 2500;
            option5 = 5000;
        }

        if (giftcardType.equals("amazonfr")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("amazonit")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("amazonge")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("amazonsp")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("bestbuy")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("googleplay")) {
            option1 = 1000;
            option2 = 1500;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        // Likewise, playstation sets three prices, and slots 4 and 5 are left untouched.
        if (giftcardType.equals("playstation")) {
            option1 = 1000;
            option2 = 2000;
            option3 = 5000;
        }
        if (giftcardType.equals("steamcard")) {
            option1 = 500;
            option2 = 1000;
            option3 = 2000;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("targetcard")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        // Only three prices are set here, so slots 4 and 5 stay at 0 and are never switched for
        // xboxlive.
        if (giftcardType.equals("xboxlive")) {
            option1 = 1500;
            option2 = 2500;
            option3 = 5000;
        }
        // A strict comparison against 0 is false for any non-negative points, so unused slots are
        // left alone. Example for amazonca with 1200 points: slots 3, 4 and 5 (1500, 2500, 5000)
        // pass, while slot 2 (1000) and slot 1 (0) do not.
        if (userpoints < option1) {
            // Only a slot that already shows an image is switched, so a slot with no drawable
            // stays empty.
            boolean hasImage = (amount1_image.getDrawable() != null);
            if (hasImage) {
                amount1_image.setImageResource(R.drawable.amount_unlock);
                amount1_image.setEnabled(true);
            }

        }
        if (userpoints < option2) {
            boolean hasImage = (amount2_image.getDrawable() != null);
            if (hasImage) {
                amount2_image.setImageResource(R.drawable.amount_unlock);
                amount2_image.setEnabled(true);
            }

        }
        if (userpoints < option3) {
            boolean hasImage = (amount3_image.getDrawable() != null);
            if (hasImage) {
                amount3_image.setImageResource(R.drawable.amount_unlock);
                amount3_image.setEnabled(true);
            }

        }
        if (userpoints < option4) {
            boolean hasImage = (amount4_image.getDrawable() != null);
            if (hasImage) {
                amount4_image.setImageResource(R.drawable.amount_unlock);
                amount4_image.setEnabled(true);
            }

        }
        if (userpoints < option5) {
            boolean hasImage = (amount5_image.getDrawable() != null);
            if (hasImage) {
                amount5_image.setImageResource(R.drawable.amount_unlock);
                amount5_image.setEnabled(true);
            }

        }
        // Removing the goal means a later updateDenominationState locks nothing until a new goal
        // is saved. commit() writes synchronously and returns after the change is stored.
        String Pbones = prefs.getString("goals", "null");
        System.out.println("goal print" + Pbones);
        if (!Pbones.equals("null")) {
            // The goal is removed only when one is stored, so calling this without a goal leaves
            // the preferences unchanged.
            prefs.edit().remove("goals").commit();

        }
    }

}
