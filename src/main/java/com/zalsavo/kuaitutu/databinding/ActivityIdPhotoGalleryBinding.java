/*
 * Gives typed access to the views of the activity_id_photo_gallery layout, so callers need no
 * findViewById calls or casts of their own. Either inflate method builds the view tree and hands
 * its root to bind. bind looks up 66 child views by id in a fixed order, casts each one to its
 * declared class, and passes them with the root to the constructor. The constructor only stores
 * them in public final fields, and getRoot returns the stored root. bind stops at the first id it
 * cannot find and throws, so any binding returned by bind or inflate holds a non-null reference in
 * every field.
 */
package com.zalsavo.kuaitutu.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalsavo.kuaitutu.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding so that code written for any binding can call getRoot. Apart from that,
 * the class holds static factories and one field per view. No reference changes after
 * construction, though the views they point to can still change state. bind looks the views up in
 * the same order as the fields below are declared.
 */
public final class ActivityIdPhotoGalleryBinding implements ViewBinding {
    /**
     * LinearLayout found under R.id.bottom_bar. It is the first lookup in bind, so a tree that
     * lacks it fails before any other id is checked, and the exception message names bottom_bar.
     */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Taken from R.id.btn_add_other and typed as TextView rather than Button. Any view class that
     * extends TextView passes the cast, Button included.
     */
    @NonNull
    public final TextView btnAddOther;

    /**
     * ImageView from R.id.btn_back. An ImageButton or another ImageView subclass under this id
     * also satisfies the cast, but a plain View would make bind throw ClassCastException.
     */
    @NonNull
    public final ImageView btnBack;

    /**
     * TextView from R.id.btn_cancel_selection, the fourth lookup. Only TextView members are
     * reachable through this field without a further cast.
     */
    @NonNull
    public final TextView btnCancelSelection;

    /**
     * Unlike the other btn fields, this one is typed Button, taken from R.id.btn_delete. A
     * TextView that is not a Button under that id makes the cast in bind throw.
     */
    @NonNull
    public final Button btnDelete;

    /**
     * First of the eight ConstraintLayout fields whose names start with card, read from
     * R.id.card_bank_card as the sixth lookup. The card ids are checked in alphabetical order,
     * bank_card through passport.
     */
    @NonNull
    public final ConstraintLayout cardBankCard;

    /**
     * ConstraintLayout from R.id.card_driver, the seventh lookup. If it is missing, the six views
     * already found are simply dropped with bind's local variables when the exception is thrown.
     */
    @NonNull
    public final ConstraintLayout cardDriver;

    /**
     * ConstraintLayout at R.id.card_general, the eighth lookup. It has the same declared type as
     * the other card fields, so code can treat all eight alike.
     */
    @NonNull
    public final ConstraintLayout cardGeneral;

    /**
     * ConstraintLayout at R.id.card_hk_macao_pass. Every field name here is its id with the
     * underscores removed and the letter after each underscore upper-cased. Use that rule to find
     * the field for a given id.
     */
    @NonNull
    public final ConstraintLayout cardHkMacaoPass;

    /**
     * ConstraintLayout at R.id.card_household, the tenth lookup. If both this id and card_passport
     * were absent, only card_household would appear in the error, because it is checked first.
     */
    @NonNull
    public final ConstraintLayout cardHousehold;

    /**
     * ConstraintLayout at R.id.card_id_card, the eleventh lookup. Applying the naming rule to
     * card_id_card gives cardIdCard.
     */
    @NonNull
    public final ConstraintLayout cardIdCard;

    /**
     * ConstraintLayout at R.id.card_id_photo, the twelfth lookup, placed right after card_id_card
     * because the ids sort alphabetically.
     */
    @NonNull
    public final ConstraintLayout cardIdPhoto;

    /**
     * ConstraintLayout at R.id.card_passport, the last of the card lookups (thirteenth overall).
     * After it, bind moves on to the two floating action buttons.
     */
    @NonNull
    public final ConstraintLayout cardPassport;

    /**
     * Material FloatingActionButton found at R.id.fab_camera, the fourteenth lookup. The layout
     * element must be that class or a subclass of it, or the cast fails.
     */
    @NonNull
    public final FloatingActionButton fabCamera;

    /**
     * FloatingActionButton at R.id.fab_cert_add, fifteenth in bind. It is declared with the same
     * type as fab_camera, so both share one API through these fields.
     */
    @NonNull
    public final FloatingActionButton fabCertAdd;

    /**
     * TextView at R.id.hub_bank_action, the sixteenth lookup. The hub fields form action/arrow
     * pairs for bank, driver, general, hk_macao_pass and household. Then come the eight hub_icon
     * ImageViews, then the idcard, passport and photo pairs. This is plain alphabetical order of
     * the ids.
     */
    @NonNull
    public final TextView hubBankAction;

    /**
     * ImageView at R.id.hub_bank_arrow, the seventeenth lookup and the arrow half of the bank
     * pair.
     */
    @NonNull
    public final ImageView hubBankArrow;

    /**
     * TextView at R.id.hub_driver_action, the eighteenth lookup. Every action field is a TextView
     * and every arrow field is an ImageView.
     */
    @NonNull
    public final TextView hubDriverAction;

    /**
     * ImageView at R.id.hub_driver_arrow, nineteenth in bind's order.
     */
    @NonNull
    public final ImageView hubDriverArrow;

    /**
     * TextView at R.id.hub_general_action, the twentieth lookup.
     */
    @NonNull
    public final TextView hubGeneralAction;

    /**
     * ImageView at R.id.hub_general_arrow, the twenty-first lookup.
     */
    @NonNull
    public final ImageView hubGeneralArrow;

    /**
     * TextView at R.id.hub_hk_macao_pass_action, the twenty-second lookup. Its name follows the
     * same underscore rule as cardHkMacaoPass.
     */
    @NonNull
    public final TextView hubHkMacaoPassAction;

    /**
     * ImageView at R.id.hub_hk_macao_pass_arrow, the twenty-third lookup.
     */
    @NonNull
    public final ImageView hubHkMacaoPassArrow;

    /**
     * TextView at R.id.hub_household_action, the twenty-fourth lookup.
     */
    @NonNull
    public final TextView hubHouseholdAction;

    /**
     * ImageView at R.id.hub_household_arrow, the twenty-fifth lookup. It is the last pair before
     * the icon block.
     */
    @NonNull
    public final ImageView hubHouseholdArrow;

    /**
     * First of eight hub_icon ImageViews, from R.id.hub_icon_bank, the twenty-sixth lookup.
     * hub_icon sorts before hub_idcard because c comes before d, which is why the icons interrupt
     * the run of pairs.
     */
    @NonNull
    public final ImageView hubIconBank;

    /**
     * ImageView from R.id.hub_icon_driver, the twenty-seventh lookup.
     */
    @NonNull
    public final ImageView hubIconDriver;

    /**
     * ImageView from R.id.hub_icon_general, the twenty-eighth lookup.
     */
    @NonNull
    public final ImageView hubIconGeneral;

    /**
     * ImageView from R.id.hub_icon_hk_macao_pass, the twenty-ninth lookup.
     */
    @NonNull
    public final ImageView hubIconHkMacaoPass;

    /**
     * ImageView from R.id.hub_icon_household, the thirtieth lookup.
     */
    @NonNull
    public final ImageView hubIconHousehold;

    /**
     * ImageView from R.id.hub_icon_idcard, the thirty-first lookup. Note the lowercase c: the id
     * is idcard, not id_card, so the field is hubIconIdcard, while the card field is cardIdCard.
     */
    @NonNull
    public final ImageView hubIconIdcard;

    /**
     * ImageView from R.id.hub_icon_passport, the thirty-second lookup.
     */
    @NonNull
    public final ImageView hubIconPassport;

    /**
     * ImageView from R.id.hub_icon_photo, the thirty-third lookup and the last of the icon block.
     */
    @NonNull
    public final ImageView hubIconPhoto;

    /**
     * TextView at R.id.hub_idcard_action, the thirty-fourth lookup, where the action/arrow pairs
     * resume.
     */
    @NonNull
    public final TextView hubIdcardAction;

    /**
     * ImageView at R.id.hub_idcard_arrow, the thirty-fifth lookup.
     */
    @NonNull
    public final ImageView hubIdcardArrow;

    /**
     * TextView at R.id.hub_passport_action, the thirty-sixth lookup.
     */
    @NonNull
    public final TextView hubPassportAction;

    /**
     * ImageView at R.id.hub_passport_arrow, the thirty-seventh lookup.
     */
    @NonNull
    public final ImageView hubPassportArrow;

    /**
     * TextView at R.id.hub_photo_action, the thirty-eighth lookup.
     */
    @NonNull
    public final TextView hubPhotoAction;

    /**
     * ImageView at R.id.hub_photo_arrow, the thirty-ninth lookup and the end of the hub fields.
     */
    @NonNull
    public final ImageView hubPhotoArrow;

    /**
     * LinearLayout at R.id.layout_category_header, the fortieth lookup.
     */
    @NonNull
    public final LinearLayout layoutCategoryHeader;

    /**
     * LinearLayout at R.id.layout_category_tabs, the forty-first lookup. It is a separate field
     * from scrollCategoryTabs, the HorizontalScrollView looked up later.
     */
    @NonNull
    public final LinearLayout layoutCategoryTabs;

    /**
     * LinearLayout at R.id.layout_cert_empty, the forty-second lookup.
     */
    @NonNull
    public final LinearLayout layoutCertEmpty;

    /**
     * LinearLayout at R.id.layout_cert_list_header, the forty-third lookup.
     */
    @NonNull
    public final LinearLayout layoutCertListHeader;

    /**
     * LinearLayout at R.id.layout_empty, the forty-fourth lookup.
     */
    @NonNull
    public final LinearLayout layoutEmpty;

    /**
     * androidx NestedScrollView at R.id.layout_hub_content, the forty-fifth lookup. The cast
     * expects that exact library class or a subclass; a framework ScrollView under this id would
     * fail.
     */
    @NonNull
    public final NestedScrollView layoutHubContent;

    /**
     * FrameLayout at R.id.loading_overlay, the forty-sixth lookup.
     */
    @NonNull
    public final FrameLayout loadingOverlay;

    /**
     * androidx RecyclerView at R.id.rv_certificates, the forty-seventh lookup. bind only finds it:
     * no adapter or layout manager is set on it in this class.
     */
    @NonNull
    public final RecyclerView rvCertificates;

    /**
     * RecyclerView at R.id.rv_photos, the forty-eighth lookup. As with rv_certificates, any
     * adapter has to be attached by the caller.
     */
    @NonNull
    public final RecyclerView rvPhotos;

    /**
     * HorizontalScrollView at R.id.scroll_category_tabs, the forty-ninth lookup.
     */
    @NonNull
    public final HorizontalScrollView scrollCategoryTabs;

    /**
     * TextView at R.id.tab_all, the fiftieth lookup and the first of six tab fields, all typed
     * TextView.
     */
    @NonNull
    public final TextView tabAll;

    /**
     * TextView at R.id.tab_common, the fifty-first lookup.
     */
    @NonNull
    public final TextView tabCommon;

    /**
     * TextView at R.id.tab_exam, the fifty-second lookup.
     */
    @NonNull
    public final TextView tabExam;

    /**
     * TextView at R.id.tab_other, the fifty-third lookup.
     */
    @NonNull
    public final TextView tabOther;

    /**
     * TextView at R.id.tab_student, the fifty-fourth lookup.
     */
    @NonNull
    public final TextView tabStudent;

    /**
     * TextView at R.id.tab_visa, the fifty-fifth lookup and the last tab.
     */
    @NonNull
    public final TextView tabVisa;

    /**
     * ConstraintLayout at R.id.top_bar, the fifty-sixth lookup. It is a child of the root,
     * distinct from rootLayout even though both share a type.
     */
    @NonNull
    public final ConstraintLayout topBar;

    /**
     * TextView at R.id.tv_category_count, the fifty-seventh lookup. It is the first of ten tv
     * fields that close out bind.
     */
    @NonNull
    public final TextView tvCategoryCount;

    /**
     * TextView at R.id.tv_category_title, the fifty-eighth lookup.
     */
    @NonNull
    public final TextView tvCategoryTitle;

    /**
     * TextView at R.id.tv_cert_empty_title, the fifty-ninth lookup.
     */
    @NonNull
    public final TextView tvCertEmptyTitle;

    /**
     * TextView at R.id.tv_cert_list_count, the sixtieth lookup.
     */
    @NonNull
    public final TextView tvCertListCount;

    /**
     * TextView at R.id.tv_cert_list_title, the sixty-first lookup.
     */
    @NonNull
    public final TextView tvCertListTitle;

    /**
     * TextView at R.id.tv_empty_hint, the sixty-second lookup.
     */
    @NonNull
    public final TextView tvEmptyHint;

    /**
     * TextView at R.id.tv_empty_title, the sixty-third lookup.
     */
    @NonNull
    public final TextView tvEmptyTitle;

    /**
     * TextView at R.id.tv_loading_message, the sixty-fourth lookup.
     */
    @NonNull
    public final TextView tvLoadingMessage;

    /**
     * TextView at R.id.tv_selection_title, the sixty-fifth lookup.
     */
    @NonNull
    public final TextView tvSelectionTitle;

    /**
     * TextView at R.id.tv_title, the sixty-sixth and final lookup. Only after it is found does
     * bind build the binding.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * The view passed to bind, cast to ConstraintLayout. Unlike the other fields, it is not looked
     * up by id, so the root element's own id plays no part in binding.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Overrides ViewBinding.getRoot, which returns View, with the narrower ConstraintLayout return
     * type. Callers holding this class get the root without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object that was stored in the constructor. No lookup or copy is made.
        return this.rootLayout;
    }

    public ActivityIdPhotoGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomBar,
                                          @NonNull TextView btnAddOther, @NonNull ImageView btnBack,
                                          @NonNull TextView btnCancelSelection, @NonNull Button btnDelete,
                                          @NonNull ConstraintLayout cardBankCard, @NonNull ConstraintLayout cardDriver,
                                          @NonNull ConstraintLayout cardGeneral,
                                          @NonNull ConstraintLayout cardHkMacaoPass,
                                          @NonNull ConstraintLayout cardHousehold,
                                          @NonNull ConstraintLayout cardIdCard, @NonNull ConstraintLayout cardIdPhoto,
                                          @NonNull ConstraintLayout cardPassport,
                                          @NonNull FloatingActionButton fabCamera,
                                          @NonNull FloatingActionButton fabCertAdd, @NonNull TextView hubBankAction,
                                          @NonNull ImageView hubBankArrow, @NonNull TextView hubDriverAction,
                                          @NonNull ImageView hubDriverArrow, @NonNull TextView hubGeneralAction,
                                          @NonNull ImageView hubGeneralArrow,
                                          @NonNull TextView hubHkMacaoPassAction,
                                          @NonNull ImageView hubHkMacaoPassArrow,
                                          @NonNull TextView hubHouseholdAction,
                                          @NonNull ImageView hubHouseholdArrow, @NonNull ImageView hubIconBank,
                                          @NonNull ImageView hubIconDriver, @NonNull ImageView hubIconGeneral,
                                          @NonNull ImageView hubIconHkMacaoPass,
                                          @NonNull ImageView hubIconHousehold, @NonNull ImageView hubIconIdcard,
                                          @NonNull ImageView hubIconPassport, @NonNull ImageView hubIconPhoto,
                                          @NonNull TextView hubIdcardAction, @NonNull ImageView hubIdcardArrow,
                                          @NonNull TextView hubPassportAction, @NonNull ImageView hubPassportArrow,
                                          @NonNull TextView hubPhotoAction, @NonNull ImageView hubPhotoArrow,
                                          @NonNull LinearLayout layoutCategoryHeader,
                                          @NonNull LinearLayout layoutCategoryTabs,
                                          @NonNull LinearLayout layoutCertEmpty,
                                          @NonNull LinearLayout layoutCertListHeader,
                                          @NonNull LinearLayout layoutEmpty,
                                          @NonNull NestedScrollView layoutHubContent,
                                          @NonNull FrameLayout loadingOverlay, @NonNull RecyclerView rvCertificates,
                                          @NonNull RecyclerView rvPhotos,
                                          @NonNull HorizontalScrollView scrollCategoryTabs, @NonNull TextView tabAll,
                                          @NonNull TextView tabCommon, @NonNull TextView tabExam,
                                          @NonNull TextView tabOther, @NonNull TextView tabStudent,
                                          @NonNull TextView tabVisa, @NonNull ConstraintLayout topBar,
                                          @NonNull TextView tvCategoryCount, @NonNull TextView tvCategoryTitle,
                                          @NonNull TextView tvCertEmptyTitle, @NonNull TextView tvCertListCount,
                                          @NonNull TextView tvCertListTitle, @NonNull TextView tvEmptyHint,
                                          @NonNull TextView tvEmptyTitle, @NonNull TextView tvLoadingMessage,
                                          @NonNull TextView tvSelectionTitle, @NonNull TextView tvTitle) {
        // The root parameter is named rootView but is stored in rootLayout, which is the field
        // getRoot reads.
        this.rootLayout = rootView;
        // From here on, each parameter goes to the field with the same name, one to one. Many
        // neighbouring parameters share a type, so in a direct call two swapped arguments still
        // compile.
        this.bottomBar = bottomBar;
        this.btnAddOther = btnAddOther;
        this.btnBack = btnBack;
        this.btnCancelSelection = btnCancelSelection;
        this.btnDelete = btnDelete;
        this.cardBankCard = cardBankCard;
        this.cardDriver = cardDriver;
        this.cardGeneral = cardGeneral;
        this.cardHkMacaoPass = cardHkMacaoPass;
        this.cardHousehold = cardHousehold;
        this.cardIdCard = cardIdCard;
        this.cardIdPhoto = cardIdPhoto;
        this.cardPassport = cardPassport;
        this.fabCamera = fabCamera;
        this.fabCertAdd = fabCertAdd;
        this.hubBankAction = hubBankAction;
        this.hubBankArrow = hubBankArrow;
        this.hubDriverAction = hubDriverAction;
        this.hubDriverArrow = hubDriverArrow;
        this.hubGeneralAction = hubGeneralAction;
        this.hubGeneralArrow = hubGeneralArrow;
        this.hubHkMacaoPassAction = hubHkMacaoPassAction;
        this.hubHkMacaoPassArrow = hubHkMacaoPassArrow;
        this.hubHouseholdAction = hubHouseholdAction;
        this.hubHouseholdArrow = hubHouseholdArrow;
        this.hubIconBank = hubIconBank;
        this.hubIconDriver = hubIconDriver;
        this.hubIconGeneral = hubIconGeneral;
        this.hubIconHkMacaoPass = hubIconHkMacaoPass;
        this.hubIconHousehold = hubIconHousehold;
        this.hubIconIdcard = hubIconIdcard;
        this.hubIconPassport = hubIconPassport;
        this.hubIconPhoto = hubIconPhoto;
        this.hubIdcardAction = hubIdcardAction;
        this.hubIdcardArrow = hubIdcardArrow;
        this.hubPassportAction = hubPassportAction;
        this.hubPassportArrow = hubPassportArrow;
        this.hubPhotoAction = hubPhotoAction;
        this.hubPhotoArrow = hubPhotoArrow;
        this.layoutCategoryHeader = layoutCategoryHeader;
        this.layoutCategoryTabs = layoutCategoryTabs;
        this.layoutCertEmpty = layoutCertEmpty;
        this.layoutCertListHeader = layoutCertListHeader;
        this.layoutEmpty = layoutEmpty;
        this.layoutHubContent = layoutHubContent;
        this.loadingOverlay = loadingOverlay;
        this.rvCertificates = rvCertificates;
        this.rvPhotos = rvPhotos;
        this.scrollCategoryTabs = scrollCategoryTabs;
        this.tabAll = tabAll;
        this.tabCommon = tabCommon;
        this.tabExam = tabExam;
        this.tabOther = tabOther;
        this.tabStudent = tabStudent;
        this.tabVisa = tabVisa;
        this.topBar = topBar;
        this.tvCategoryCount = tvCategoryCount;
        this.tvCategoryTitle = tvCategoryTitle;
        this.tvCertEmptyTitle = tvCertEmptyTitle;
        this.tvCertListCount = tvCertListCount;
        this.tvCertListTitle = tvCertListTitle;
        this.tvEmptyHint = tvEmptyHint;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvLoadingMessage = tvLoadingMessage;
        this.tvSelectionTitle = tvSelectionTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Convenience form for when there is no parent: it delegates with a null parent and no attach.
     */
    @NonNull
    public static ActivityIdPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no ViewGroup to build layout params from, so the
        // layout_ attributes on the root element are not turned into params here. The caller's
        // setContentView or addView supplies them later.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and optionally adds it to parent. When attachToParent is true, parent
     * must be non-null, because it is dereferenced directly.
     */
    @NonNull
    public static ActivityIdPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attach. With attach set, LayoutInflater.inflate would return the
        // parent instead of the inflated root, and bind would then search the wrong tree. Passing
        // the parent still lets it build layout params for the root.
        View root = inflater.inflate(R.layout.activity_id_photo_gallery, parent, false);
        // Attachment happens by hand after inflation, so root stays the layout's own top view
        // either way.
        if (attachToParent) {
            // addView on a view that already has a parent throws IllegalStateException. That
            // cannot happen here, because root was just inflated without being attached.
            parent.addView(root);
        }
        // Hands the inflated root to bind. Any missing view therefore surfaces from inflate as the
        // same NullPointerException, after the view may already have been added to parent.
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a ConstraintLayout and that contains all 66 ids, whether
     * it came from the inflate methods or elsewhere. ViewBindings.findChildViewById searches below
     * rootView, so ids are matched among its descendants.
     */
    @NonNull
    public static ActivityIdPhotoGalleryBinding bind(@NonNull View rootView) {
        // Declared outside the nested checks so the exception code after them can read whichever
        // id was being looked up when a check failed.
        int id;
        // id is set before each lookup rather than passing the constant inline. When a lookup
        // returns null, control falls out of every enclosing if with id still naming that view.
        id = R.id.bottom_bar;
        // Casting null succeeds, so a missing view reaches the null check as null. A view that is
        // present but of another class throws ClassCastException right here, never reaching the
        // missing-view message.
        LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // A null here skips all 65 later lookups and drops straight to the exception. Only the
        // first missing id in this order is ever reported.
        if (bottomBar != null) {
            // Same three steps for every view: set id, look up and cast, then continue only on
            // non-null.
            id = R.id.btn_add_other;
            TextView btnAddOther = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnAddOther != null) {
                id = R.id.btn_back;
                ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (btnBack != null) {
                    id = R.id.btn_cancel_selection;
                    TextView btnCancelSelection = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (btnCancelSelection != null) {
                        id = R.id.btn_delete;
                        Button btnDelete = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (btnDelete != null) {
                            id = R.id.card_bank_card;
                            // Worked example: if the tree had every view except card_bank_card,
                            // the five lookups above would succeed, this one returns null, and the
                            // message names card_bank_card.
                            ConstraintLayout cardBankCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (cardBankCard != null) {
                                id = R.id.card_driver;
                                ConstraintLayout cardDriver = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (cardDriver != null) {
                                    id = R.id.card_general;
                                    ConstraintLayout cardGeneral = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (cardGeneral != null) {
                                        id = R.id.card_hk_macao_pass;
                                        ConstraintLayout cardHkMacaoPass = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (cardHkMacaoPass != null) {
                                            id = R.id.card_household;
                                            ConstraintLayout cardHousehold = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (cardHousehold != null) {
                                                id = R.id.card_id_card;
                                                ConstraintLayout cardIdCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (cardIdCard != null) {
                                                    id = R.id.card_id_photo;
                                                    ConstraintLayout cardIdPhoto = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (cardIdPhoto != null) {
                                                        id = R.id.card_passport;
                                                        ConstraintLayout cardPassport = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (cardPassport != null) {
                                                            id = R.id.fab_camera;
                                                            // If fab_camera and tab_all were both missing, only
                                                            // fab_camera would be reported, since it is the
                                                            // fourteenth lookup and tab_all is the fiftieth.
                                                            // Fixing one missing id can reveal the next.
                                                            FloatingActionButton fabCamera = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                                                            if (fabCamera != null) {
                                                                id = R.id.fab_cert_add;
                                                                FloatingActionButton fabCertAdd = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                                                                if (fabCertAdd != null) {
                                                                    id = R.id.hub_bank_action;
                                                                    TextView hubBankAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (hubBankAction != null) {
                                                                        id = R.id.hub_bank_arrow;
                                                                        ImageView hubBankArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (hubBankArrow != null) {
                                                                            id = R.id.hub_driver_action;
                                                                            TextView hubDriverAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (hubDriverAction != null) {
                                                                                id = R.id.hub_driver_arrow;
                                                                                ImageView hubDriverArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (hubDriverArrow != null) {
                                                                                    id = R.id.hub_general_action;
                                                                                    TextView hubGeneralAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (hubGeneralAction != null) {
                                                                                        id = R.id.hub_general_arrow;
                                                                                        ImageView hubGeneralArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (hubGeneralArrow != null) {
                                                                                            id = R.id.hub_hk_macao_pass_action;
                                                                                            TextView hubHkMacaoPassAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (hubHkMacaoPassAction != null) {
                                                                                                id = R.id.hub_hk_macao_pass_arrow;
                                                                                                ImageView hubHkMacaoPassArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (hubHkMacaoPassArrow != null) {
                                                                                                    id = R.id.hub_household_action;
                                                                                                    TextView hubHouseholdAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (hubHouseholdAction != null) {
                                                                                                        id = R.id.hub_household_arrow;
                                                                                                        ImageView hubHouseholdArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (hubHouseholdArrow != null) {
                                                                                                            id = R.id.hub_icon_bank;
                                                                                                            // The icon block starts here. Because id was last
                                                                                                            // set to hub_icon_bank, a miss reports hub_icon_bank
                                                                                                            // and not the household arrow found just before it.
                                                                                                            ImageView hubIconBank = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (hubIconBank != null) {
                                                                                                                id = R.id.hub_icon_driver;
                                                                                                                ImageView hubIconDriver = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (hubIconDriver != null) {
                                                                                                                    id = R.id.hub_icon_general;
                                                                                                                    ImageView hubIconGeneral = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (hubIconGeneral != null) {
                                                                                                                        id = R.id.hub_icon_hk_macao_pass;
                                                                                                                        ImageView hubIconHkMacaoPass = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (hubIconHkMacaoPass != null) {
                                                                                                                            id = R.id.hub_icon_household;
                                                                                                                            ImageView hubIconHousehold = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (hubIconHousehold != null) {
                                                                                                                                id = R.id.hub_icon_idcard;
                                                                                                                                ImageView hubIconIdcard = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (hubIconIdcard != null) {
                                                                                                                                    id = R.id.hub_icon_passport;
                                                                                                                                    ImageView hubIconPassport = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (hubIconPassport != null) {
                                                                                                                                        id = R.id.hub_icon_photo;
                                                                                                                                        ImageView hubIconPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (hubIconPhoto != null) {
                                                                                                                                            id = R.id.hub_idcard_action;
                                                                                                                                            TextView hubIdcardAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (hubIdcardAction != null) {
                                                                                                                                                id = R.id.hub_idcard_arrow;
                                                                                                                                                ImageView hubIdcardArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (hubIdcardArrow != null) {
                                                                                                                                                    id = R.id.hub_passport_action;
                                                                                                                                                    TextView hubPassportAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (hubPassportAction != null) {
                                                                                                                                                        id = R.id.hub_passport_arrow;
                                                                                                                                                        ImageView hubPassportArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (hubPassportArrow != null) {
                                                                                                                                                            id = R.id.hub_photo_action;
                                                                                                                                                            TextView hubPhotoAction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (hubPhotoAction != null) {
                                                                                                                                                                id = R.id.hub_photo_arrow;
                                                                                                                                                                ImageView hubPhotoArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (hubPhotoArrow != null) {
                                                                                                                                                                    id = R.id.layout_category_header;
                                                                                                                                                                    // From here to tv_title, the same nesting continues
                                                                                                                                                                    // through the layout, list, tab and tv ids. Each
                                                                                                                                                                    // extra required view adds one more level of
                                                                                                                                                                    // nesting.
                                                                                                                                                                    LinearLayout layoutCategoryHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (layoutCategoryHeader != null) {
                                                                                                                                                                        id = R.id.layout_category_tabs;
                                                                                                                                                                        LinearLayout layoutCategoryTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (layoutCategoryTabs != null) {
                                                                                                                                                                            id = R.id.layout_cert_empty;
                                                                                                                                                                            LinearLayout layoutCertEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (layoutCertEmpty != null) {
                                                                                                                                                                                id = R.id.layout_cert_list_header;
                                                                                                                                                                                LinearLayout layoutCertListHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (layoutCertListHeader != null) {
                                                                                                                                                                                    id = R.id.layout_empty;
                                                                                                                                                                                    LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (layoutEmpty != null) {
                                                                                                                                                                                        id = R.id.layout_hub_content;
                                                                                                                                                                                        // A wrong class under layout_hub_content fails at
                                                                                                                                                                                        // this cast with ClassCastException, not with the
                                                                                                                                                                                        // missing-view message below, because that message
                                                                                                                                                                                        // only covers nulls.
                                                                                                                                                                                        NestedScrollView layoutHubContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (layoutHubContent != null) {
                                                                                                                                                                                            id = R.id.loading_overlay;
                                                                                                                                                                                            FrameLayout loadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (loadingOverlay != null) {
                                                                                                                                                                                                id = R.id.rv_certificates;
                                                                                                                                                                                                // RecyclerView lookups follow the same rule: present
                                                                                                                                                                                                // but of another class throws here, absent reaches
                                                                                                                                                                                                // the exception below.
                                                                                                                                                                                                RecyclerView rvCertificates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (rvCertificates != null) {
                                                                                                                                                                                                    id = R.id.rv_photos;
                                                                                                                                                                                                    RecyclerView rvPhotos = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (rvPhotos != null) {
                                                                                                                                                                                                        id = R.id.scroll_category_tabs;
                                                                                                                                                                                                        HorizontalScrollView scrollCategoryTabs = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (scrollCategoryTabs != null) {
                                                                                                                                                                                                            id = R.id.tab_all;
                                                                                                                                                                                                            // The six tabs are required like everything else.
                                                                                                                                                                                                            // Removing any one from the layout makes bind throw
                                                                                                                                                                                                            // even if that tab is never used.
                                                                                                                                                                                                            TextView tabAll = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (tabAll != null) {
                                                                                                                                                                                                                id = R.id.tab_common;
                                                                                                                                                                                                                TextView tabCommon = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (tabCommon != null) {
                                                                                                                                                                                                                    id = R.id.tab_exam;
                                                                                                                                                                                                                    TextView tabExam = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (tabExam != null) {
                                                                                                                                                                                                                        id = R.id.tab_other;
                                                                                                                                                                                                                        TextView tabOther = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (tabOther != null) {
                                                                                                                                                                                                                            id = R.id.tab_student;
                                                                                                                                                                                                                            TextView tabStudent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (tabStudent != null) {
                                                                                                                                                                                                                                id = R.id.tab_visa;
                                                                                                                                                                                                                                TextView tabVisa = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (tabVisa != null) {
                                                                                                                                                                                                                                    id = R.id.top_bar;
                                                                                                                                                                                                                                    // top_bar is found by id among the descendants,
                                                                                                                                                                                                                                    // while the root is taken directly from the
                                                                                                                                                                                                                                    // argument, so the two ConstraintLayout fields can
                                                                                                                                                                                                                                    // never refer to the same view unless the root's own
                                                                                                                                                                                                                                    // id is matched by the search.
                                                                                                                                                                                                                                    ConstraintLayout topBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (topBar != null) {
                                                                                                                                                                                                                                        id = R.id.tv_category_count;
                                                                                                                                                                                                                                        TextView tvCategoryCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (tvCategoryCount != null) {
                                                                                                                                                                                                                                            id = R.id.tv_category_title;
                                                                                                                                                                                                                                            TextView tvCategoryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (tvCategoryTitle != null) {
                                                                                                                                                                                                                                                id = R.id.tv_cert_empty_title;
                                                                                                                                                                                                                                                TextView tvCertEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (tvCertEmptyTitle != null) {
                                                                                                                                                                                                                                                    id = R.id.tv_cert_list_count;
                                                                                                                                                                                                                                                    TextView tvCertListCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (tvCertListCount != null) {
                                                                                                                                                                                                                                                        id = R.id.tv_cert_list_title;
                                                                                                                                                                                                                                                        TextView tvCertListTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (tvCertListTitle != null) {
                                                                                                                                                                                                                                                            id = R.id.tv_empty_hint;
                                                                                                                                                                                                                                                            TextView tvEmptyHint = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (tvEmptyHint != null) {
                                                                                                                                                                                                                                                                id = R.id.tv_empty_title;
                                                                                                                                                                                                                                                                TextView tvEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (tvEmptyTitle != null) {
                                                                                                                                                                                                                                                                    id = R.id.tv_loading_message;
                                                                                                                                                                                                                                                                    TextView tvLoadingMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (tvLoadingMessage != null) {
                                                                                                                                                                                                                                                                        id = R.id.tv_selection_title;
                                                                                                                                                                                                                                                                        TextView tvSelectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (tvSelectionTitle != null) {
                                                                                                                                                                                                                                                                            id = R.id.tv_title;
                                                                                                                                                                                                                                                                            // Last lookup. If it succeeds, all 66 locals are
                                                                                                                                                                                                                                                                            // non-null at the point of construction.
                                                                                                                                                                                                                                                                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (tvTitle != null) {
                                                                                                                                                                                                                                                                                // The root is cast only here, after all lookups
                                                                                                                                                                                                                                                                                // succeed. A root that is not a ConstraintLayout
                                                                                                                                                                                                                                                                                // therefore fails with ClassCastException even when
                                                                                                                                                                                                                                                                                // every child id is present.
                                                                                                                                                                                                                                                                                return new ActivityIdPhotoGalleryBinding((ConstraintLayout) rootView, bottomBar,
                                                                                                                                                                                                                                                                                        btnAddOther, btnBack, btnCancelSelection, btnDelete,
                                                                                                                                                                                                                                                                                        cardBankCard, cardDriver, cardGeneral, cardHkMacaoPass,
                                                                                                                                                                                                                                                                                        cardHousehold, cardIdCard, cardIdPhoto, cardPassport,
                                                                                                                                                                                                                                                                                        fabCamera, fabCertAdd, hubBankAction, hubBankArrow,
                                                                                                                                                                                                                                                                                        hubDriverAction, hubDriverArrow, hubGeneralAction, hubGeneralArrow,
                                                                                                                                                                                                                                                                                        hubHkMacaoPassAction, hubHkMacaoPassArrow, hubHouseholdAction, hubHouseholdArrow,
                                                                                                                                                                                                                                                                                        hubIconBank, hubIconDriver, hubIconGeneral, hubIconHkMacaoPass,
                                                                                                                                                                                                                                                                                        hubIconHousehold, hubIconIdcard, hubIconPassport, hubIconPhoto,
                                                                                                                                                                                                                                                                                        hubIdcardAction, hubIdcardArrow, hubPassportAction, hubPassportArrow,
                                                                                                                                                                                                                                                                                        hubPhotoAction, hubPhotoArrow, layoutCategoryHeader, layoutCategoryTabs,
                                                                                                                                                                                                                                                                                        layoutCertEmpty, layoutCertListHeader, layoutEmpty, layoutHubContent,
                                                                                                                                                                                                                                                                                        loadingOverlay, rvCertificates, rvPhotos, scrollCategoryTabs,
                                                                                                                                                                                                                                                                                        tabAll, tabCommon, tabExam, tabOther,
                                                                                                                                                                                                                                                                                        tabStudent, tabVisa, topBar, tvCategoryCount,
                                                                                                                                                                                                                                                                                        tvCategoryTitle, tvCertEmptyTitle, tvCertListCount, tvCertListTitle,
                                                                                                                                                                                                                                                                                        tvEmptyHint, tvEmptyTitle, tvLoadingMessage, tvSelectionTitle,
                                                                                                                                                                                                                                                                                        tvTitle);
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName gives the full
        // package:type/entry form, so a missing bottom_bar yields
        // com.zalsavo.kuaitutu:id/bottom_bar.
        String missingId = rootView.getResources().getResourceName(id);
        // The lookup failure is reported as a NullPointerException carrying the resource name.
        // Callers cannot tell it apart from other null errors by type alone, only by its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
