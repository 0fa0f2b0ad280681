/*
 * Gives typed, final references to the twenty-five required child views of the
 * fragment_id_card_scan layout, together with its FrameLayout root. Callers obtain an instance
 * either by inflating the layout through an inflate overload or by passing an existing root to
 * bind. Both routes meet in bind, which resolves each id in a fixed sequence, stops at the first
 * one absent, and otherwise builds the object through the constructor. Once built, the object only
 * exposes what it was given; it performs no further lookups.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentIdCardScanBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Declared as LinearLayout, like the other three btnCardType fields, so a view with this id
     * must be a LinearLayout or subclass for binding to succeed.
     */
    @NonNull
    public final LinearLayout btnCardTypeBankCard;

    @NonNull
    public final LinearLayout btnCardTypeGeneral;

    @NonNull
    public final LinearLayout btnCardTypeHousehold;

    @NonNull
    public final LinearLayout btnCardTypeIdCard;

    /**
     * Declared as TextView, so the view found under this id only needs to be some TextView or
     * subclass.
     */
    @NonNull
    public final TextView btnFloatingDone;

    @NonNull
    public final Button btnStartCapture;

    @NonNull
    public final ConstraintLayout captureGuideLayout;

    @NonNull
    public final LinearLayout captureHintContainer;

    @NonNull
    public final FrameLayout cardPreviewFrame;

    /**
     * cardStack2 and cardStack3 are separate required lookups. Both must be present as CardView
     * instances for bind to return.
     */
    @NonNull
    public final CardView cardStack2;

    @NonNull
    public final CardView cardStack3;

    @NonNull
    public final LinearLayout exposureControlContainer;

    @NonNull
    public final LinearLayout floatingThumbnailContainer;

    @NonNull
    public final FrameLayout guideFrame;

    @NonNull
    public final ImageView imgPortraitGuide;

    @NonNull
    public final ImageView ivCardPreview;

    @NonNull
    public final ImageView ivFloatingThumbnail;

    @NonNull
    public final ImageView ivSingleIdIcon;

    /**
     * The SeekBar is typed exactly, so code using it can read its progress without casting.
     */
    @NonNull
    public final SeekBar seekBarExposure;

    @NonNull
    public final LinearLayout selectionLayout;

    @NonNull
    public final FrameLayout singleIdContainer;

    @NonNull
    public final TextView tvFloatingPhotoCount;

    @NonNull
    public final TextView txtCaptureHint;

    @NonNull
    public final TextView txtCaptureTitle;

    @NonNull
    public final TextView txtExposureValue;

    /**
     * Copies the twenty-six arguments into the final fields as given, with no null check of its
     * own. Only bind guarantees that every one of them was actually found in the layout.
     */
    public FragmentIdCardScanBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout btnCardTypeBankCard, @NonNull LinearLayout btnCardTypeGeneral,
            @NonNull LinearLayout btnCardTypeHousehold, @NonNull LinearLayout btnCardTypeIdCard,
            @NonNull TextView btnFloatingDone, @NonNull Button btnStartCapture,
            @NonNull ConstraintLayout captureGuideLayout, @NonNull LinearLayout captureHintContainer,
            @NonNull FrameLayout cardPreviewFrame, @NonNull CardView cardStack2,
            @NonNull CardView cardStack3, @NonNull LinearLayout exposureControlContainer,
            @NonNull LinearLayout floatingThumbnailContainer, @NonNull FrameLayout guideFrame,
            @NonNull ImageView imgPortraitGuide, @NonNull ImageView ivCardPreview,
            @NonNull ImageView ivFloatingThumbnail, @NonNull ImageView ivSingleIdIcon,
            @NonNull SeekBar seekBarExposure, @NonNull LinearLayout selectionLayout,
            @NonNull FrameLayout singleIdContainer, @NonNull TextView tvFloatingPhotoCount,
            @NonNull TextView txtCaptureHint, @NonNull TextView txtCaptureTitle,
            @NonNull TextView txtExposureValue) {
        this.rootView = rootView;
        this.btnCardTypeBankCard = btnCardTypeBankCard;
        this.btnCardTypeGeneral = btnCardTypeGeneral;
        this.btnCardTypeHousehold = btnCardTypeHousehold;
        this.btnCardTypeIdCard = btnCardTypeIdCard;
        this.btnFloatingDone = btnFloatingDone;
        this.btnStartCapture = btnStartCapture;
        this.captureGuideLayout = captureGuideLayout;
        this.captureHintContainer = captureHintContainer;
        this.cardPreviewFrame = cardPreviewFrame;
        this.cardStack2 = cardStack2;
        this.cardStack3 = cardStack3;
        this.exposureControlContainer = exposureControlContainer;
        this.floatingThumbnailContainer = floatingThumbnailContainer;
        this.guideFrame = guideFrame;
        this.imgPortraitGuide = imgPortraitGuide;
        this.ivCardPreview = ivCardPreview;
        this.ivFloatingThumbnail = ivFloatingThumbnail;
        this.ivSingleIdIcon = ivSingleIdIcon;
        this.seekBarExposure = seekBarExposure;
        this.selectionLayout = selectionLayout;
        this.singleIdContainer = singleIdContainer;
        this.tvFloatingPhotoCount = tvFloatingPhotoCount;
        this.txtCaptureHint = txtCaptureHint;
        this.txtCaptureTitle = txtCaptureTitle;
        this.txtExposureValue = txtExposureValue;
    }

    /**
     * Returns the FrameLayout type instead of a plain View, narrowing the ViewBinding contract so
     * callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form that inflates with no parent and no attaching. The root gets no
     * parent-derived layout params, and adding it to a container is left to the caller.
     */
    @NonNull
    public static FragmentIdCardScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIdCardScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps inflate from adding the root to parent, and the inflate call
        // returns the layout root itself. A non-null parent still serves to build layout params
        // for that root.
        View root = inflater.inflate(R.layout.fragment_id_card_scan, parent, false);
        // The add happens here after inflation instead. A true attachToParent with a null parent
        // therefore fails at addView, so callers must supply a parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegating to bind means inflation and binding share one validation path, and the thrown
        // error on a missing view is the same for both.
        return bind(root);
    }

    /**
     * Resolves the required views under rootView one by one. It returns a complete binding, or
     * throws without returning a partial one.
     */
    @NonNull
    public static FragmentIdCardScanBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        // The label turns the chain of lookups into an early exit. id is updated before every
        // search, so at a break it holds the id that failed. Example: if seekBarExposure is
        // missing, the first eighteen lookups succeed, id is R.id.seekBarExposure, and the
        // remaining six are skipped. When several views are missing, only the earliest in this
        // order is reported.
        missingId: {
            id = R.id.btnCardTypeBankCard;
            // The generic return of findChildViewById is cast to the declared variable type on
            // assignment. A view with this id of another class throws ClassCastException instead
            // of leading to the missing-id message.
            LinearLayout btnCardTypeBankCard = ViewBindings.findChildViewById(rootView, id);
            if (btnCardTypeBankCard == null) {
                break missingId;
            }

            id = R.id.btnCardTypeGeneral;
            LinearLayout btnCardTypeGeneral = ViewBindings.findChildViewById(rootView, id);
            if (btnCardTypeGeneral == null) {
                break missingId;
            }

            id = R.id.btnCardTypeHousehold;
            LinearLayout btnCardTypeHousehold = ViewBindings.findChildViewById(rootView, id);
            if (btnCardTypeHousehold == null) {
                break missingId;
            }

            id = R.id.btnCardTypeIdCard;
            LinearLayout btnCardTypeIdCard = ViewBindings.findChildViewById(rootView, id);
            if (btnCardTypeIdCard == null) {
                break missingId;
            }

            id = R.id.btnFloatingDone;
            TextView btnFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (btnFloatingDone == null) {
                break missingId;
            }

            id = R.id.btnStartCapture;
            Button btnStartCapture = ViewBindings.findChildViewById(rootView, id);
            if (btnStartCapture == null) {
                break missingId;
            }

            id = R.id.captureGuideLayout;
            ConstraintLayout captureGuideLayout = ViewBindings.findChildViewById(rootView, id);
            if (captureGuideLayout == null) {
                break missingId;
            }

            id = R.id.captureHintContainer;
            LinearLayout captureHintContainer = ViewBindings.findChildViewById(rootView, id);
            if (captureHintContainer == null) {
                break missingId;
            }

            id = R.id.cardPreviewFrame;
            FrameLayout cardPreviewFrame = ViewBindings.findChildViewById(rootView, id);
            if (cardPreviewFrame == null) {
                break missingId;
            }

            id = R.id.cardStack2;
            CardView cardStack2 = ViewBindings.findChildViewById(rootView, id);
            if (cardStack2 == null) {
                break missingId;
            }

            id = R.id.cardStack3;
            CardView cardStack3 = ViewBindings.findChildViewById(rootView, id);
            if (cardStack3 == null) {
                break missingId;
            }

            id = R.id.exposureControlContainer;
            LinearLayout exposureControlContainer = ViewBindings.findChildViewById(rootView, id);
            if (exposureControlContainer == null) {
                break missingId;
            }

            id = R.id.floatingThumbnailContainer;
            LinearLayout floatingThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
            if (floatingThumbnailContainer == null) {
                break missingId;
            }

            id = R.id.guideFrame;
            FrameLayout guideFrame = ViewBindings.findChildViewById(rootView, id);
            if (guideFrame == null) {
                break missingId;
            }

            id = R.id.imgPortraitGuide;
            ImageView imgPortraitGuide = ViewBindings.findChildViewById(rootView, id);
            if (imgPortraitGuide == null) {
                break missingId;
            }

            id = R.id.ivCardPreview;
            ImageView ivCardPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivCardPreview == null) {
                break missingId;
            }

            id = R.id.ivFloatingThumbnail;
            ImageView ivFloatingThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatingThumbnail == null) {
                break missingId;
            }

            id = R.id.ivSingleIdIcon;
            ImageView ivSingleIdIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSingleIdIcon == null) {
                break missingId;
            }

            id = R.id.seekBarExposure;
            SeekBar seekBarExposure = ViewBindings.findChildViewById(rootView, id);
            if (seekBarExposure == null) {
                break missingId;
            }

            id = R.id.selectionLayout;
            LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectionLayout == null) {
                break missingId;
            }

            id = R.id.singleIdContainer;
            FrameLayout singleIdContainer = ViewBindings.findChildViewById(rootView, id);
            if (singleIdContainer == null) {
                break missingId;
            }

            id = R.id.tvFloatingPhotoCount;
            TextView tvFloatingPhotoCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFloatingPhotoCount == null) {
                break missingId;
            }

            id = R.id.txtCaptureHint;
            TextView txtCaptureHint = ViewBindings.findChildViewById(rootView, id);
            if (txtCaptureHint == null) {
                break missingId;
            }

            id = R.id.txtCaptureTitle;
            TextView txtCaptureTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtCaptureTitle == null) {
                break missingId;
            }

            id = R.id.txtExposureValue;
            TextView txtExposureValue = ViewBindings.findChildViewById(rootView, id);
            if (txtExposureValue == null) {
                break missingId;
            }

            // Reached only after all 25 lookups succeeded. The root is cast to FrameLayout, so a
            // layout whose root is some other class fails here with ClassCastException.
            return new FragmentIdCardScanBinding((FrameLayout) rootView, btnCardTypeBankCard,
                    btnCardTypeGeneral, btnCardTypeHousehold, btnCardTypeIdCard, btnFloatingDone,
                    btnStartCapture, captureGuideLayout, captureHintContainer, cardPreviewFrame,
                    cardStack2, cardStack3, exposureControlContainer, floatingThumbnailContainer,
                    guideFrame, imgPortraitGuide, ivCardPreview, ivFloatingThumbnail,
                    ivSingleIdIcon, seekBarExposure, selectionLayout, singleIdContainer,
                    tvFloatingPhotoCount, txtCaptureHint, txtCaptureTitle, txtExposureValue);
        }
        // Only the break path gets here. getResourceName turns the integer id into its
        // package:type/entry name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        // Using NullPointerException makes a layout without one of these views fail when bound,
        // not at the first later access of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
