/*
 * Binds an inflated edit-sheet layout that holds four separately bound sub-layouts next to three
 * plain views. Flow matches the other holders: an inflate overload inflates the layout and calls
 * bind, bind finds each id under the root in a fixed order, and any absent id throws with that
 * id's resource name. For the four panel ids, bind finds a plain View and hands it to the matching
 * panel binding's own bind. The result therefore exposes each panel as a ready holder rather than
 * as a raw view.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentWatermarkEditSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Holder built by the content panel binding's own bind from the view found under this root;
     * the panel's inner views are reached through it, not through fields here.
     */
    @NonNull
    public final LayoutWatermarkContentPanelBinding contentPanel;

    @NonNull
    public final LayoutWatermarkLocationPanelBinding locationPanel;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final TextView tabContent;

    @NonNull
    public final TextView tabTemplate;

    @NonNull
    public final LayoutWatermarkTemplatePanelBinding templatePanel;

    @NonNull
    public final LayoutWatermarkTimeFormatPanelBinding timeFormatPanel;

    /**
     * Stores its arguments unchecked; the four panel holders must already be bound, which bind
     * does before calling here.
     */
    public FragmentWatermarkEditSheetBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutWatermarkContentPanelBinding contentPanel,
            @NonNull LayoutWatermarkLocationPanelBinding locationPanel, @NonNull LinearLayout tabContainer,
            @NonNull TextView tabContent, @NonNull TextView tabTemplate,
            @NonNull LayoutWatermarkTemplatePanelBinding templatePanel,
            @NonNull LayoutWatermarkTimeFormatPanelBinding timeFormatPanel) {
        this.rootView = rootView;
        this.contentPanel = contentPanel;
        this.locationPanel = locationPanel;
        this.tabContainer = tabContainer;
        this.tabContent = tabContent;
        this.tabTemplate = tabTemplate;
        this.templatePanel = templatePanel;
        this.timeFormatPanel = timeFormatPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatermarkEditSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWatermarkEditSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached afterwards by hand, so bind always gets the layout's own
        // root; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_watermark_edit_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatermarkEditSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentPanel;
            // Looked up as a plain View because the panel binding does its own typing; the view
            // found here becomes that binding's root.
            View contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }
            // The nested holder is built right away, so an exception from inside the panel's bind
            // propagates before any later id here is checked. Such an exception is not turned into
            // this method's missing-id error.
            LayoutWatermarkContentPanelBinding binding_contentPanel = LayoutWatermarkContentPanelBinding.bind(contentPanel);

            id = R.id.locationPanel;
            View locationPanel = ViewBindings.findChildViewById(rootView, id);
            if (locationPanel == null) {
                break missingId;
            }
            LayoutWatermarkLocationPanelBinding binding_locationPanel = LayoutWatermarkLocationPanelBinding.bind(locationPanel);

            id = R.id.tabContainer;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.tabContent;
            TextView tabContent = ViewBindings.findChildViewById(rootView, id);
            if (tabContent == null) {
                break missingId;
            }

            id = R.id.tabTemplate;
            TextView tabTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tabTemplate == null) {
                break missingId;
            }

            id = R.id.templatePanel;
            View templatePanel = ViewBindings.findChildViewById(rootView, id);
            if (templatePanel == null) {
                break missingId;
            }
            LayoutWatermarkTemplatePanelBinding binding_templatePanel = LayoutWatermarkTemplatePanelBinding.bind(templatePanel);

            id = R.id.timeFormatPanel;
            View timeFormatPanel = ViewBindings.findChildViewById(rootView, id);
            if (timeFormatPanel == null) {
                break missingId;
            }
            LayoutWatermarkTimeFormatPanelBinding binding_timeFormatPanel = LayoutWatermarkTimeFormatPanelBinding.bind(timeFormatPanel);

            // The cast requires the sheet's root to be a LinearLayout; any other root class throws
            // ClassCastException after every lookup has passed.
            return new FragmentWatermarkEditSheetBinding((LinearLayout) rootView, binding_contentPanel,
                    binding_locationPanel, tabContainer, tabContent, tabTemplate, binding_templatePanel,
                    binding_timeFormatPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
