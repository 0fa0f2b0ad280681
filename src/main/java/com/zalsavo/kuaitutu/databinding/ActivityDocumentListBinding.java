/*
 * Wraps the activity_document_list layout, giving typed access to an empty-state panel, a scan
 * floating action button, a RecyclerView and a MaterialToolbar. The inflate overloads delegate to
 * bind, which looks up the four children in order and throws on the first one it cannot find, so a
 * binding returned by bind has all of them set. The root is cast to ConstraintLayout.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDocumentListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout emptyState;
    @NonNull
    public final FloatingActionButton fabScan;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Assigns the references as given; only bind checks them for null before construction.
     */
    public ActivityDocumentListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout emptyState, @NonNull FloatingActionButton fabScan,
            @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.fabScan = fabScan;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the returned view is the layout root itself; when
        // attachToParent is true the parent is added to manually and must not be null.
        View root = inflater.inflate(R.layout.activity_document_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentListBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // Breaking out of this block leaves id set to whichever of the four lookups failed; for
        // example, a layout without R.id.recyclerView breaks on the third lookup, after emptyState
        // and fabScan were found.
        missingId: {
            id = R.id.emptyState;
            LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.fabScan;
            FloatingActionButton fabScan = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fabScan == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All four children were found by this point; the ConstraintLayout cast can still
            // throw ClassCastException if the root has another type.
            return new ActivityDocumentListBinding((ConstraintLayout) rootView, emptyState, fabScan,
                    recyclerView, toolbar);
        }
        // Translates the failing id into its resource name for the message; the exception is a
        // NullPointerException, so it is unchecked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
