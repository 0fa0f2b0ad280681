/*
 * A bottom sheet that edits a watermark Config, held in one field that every tap replaces with a
 * changed copy. After each change, render() copies the config back onto the views. showPanel
 * switches between the template and content tabs and hides the time and location sub-panels. The
 * config starts from saved state or, failing that, the arguments, and is saved again in
 * onSaveInstanceState. On dismiss, the custom text is read into it, then onConfirm receives it,
 * then onDismiss is called.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.FragmentWatermarkEditSheetBinding
import com.zalsavo.kuaitutu.ui.widget.WatermarkSwitchView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 水印编辑面板：模板、自定义内容、开关、时间格式与地点。关闭时把编辑后的配置交给 [onConfirm]，再调用 [onDismiss]。
 */
class WatermarkEditBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Only the electronic clock template has showPanelBackground set to false; this file does not
     * read the flag.
     */
    enum class WatermarkTemplate(val showPanelBackground: Boolean) {
        TIME_LOCATION(true), SITE_SHOOT(true), ATTENDANCE(true), ELECTRONIC_CLOCK(false)
    }

    enum class TimeFormat { HOUR_MINUTE, HOUR_MINUTE_SECOND }

    /**
     * Serializable, so the config can travel in the arguments and in saved state.
     */
    data class Config(
        val template: WatermarkTemplate,
        val location: String,
        val customContent: String,
        val showVerify: Boolean,
        val showLogo: Boolean,
        val showLocation: Boolean,
        val timeFormat: TimeFormat,
    ) : java.io.Serializable

    /**
     * Both callbacks are plain fields kept outside the Bundle, so a recreated fragment has them
     * null until the host sets them again.
     */
    var onConfirm: ((Config) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    /**
     * Null outside the view's lifetime; every method that uses it returns early then.
     */
    private var binding: FragmentWatermarkEditSheetBinding? = null
    private lateinit var config: Config
    private var currentLocation = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Saved state comes before the arguments, so edits survive recreation. With neither, the
        // default is the time-location template, an empty location, no custom text, all three
        // switches on and hours:minutes.
        config = BundleCompat.getSerializable(savedInstanceState ?: args, ARG_CONFIG, Config::class.java) ?: Config(WatermarkTemplate.TIME_LOCATION, "", "", true, true, true, TimeFormat.HOUR_MINUTE)
        // The current location always comes from the arguments, never from saved state.
        currentLocation = args.getString(ARG_LOCATION).orEmpty()
        return FragmentWatermarkEditSheetBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        val templates = mapOf(
            WatermarkTemplate.TIME_LOCATION to b.templatePanel.cardTemplateDefault,
            WatermarkTemplate.SITE_SHOOT to b.templatePanel.cardTemplateSiteShoot,
            WatermarkTemplate.ATTENDANCE to b.templatePanel.cardTemplateAttendance,
            WatermarkTemplate.ELECTRONIC_CLOCK to b.templatePanel.cardTemplateClock,
        )
        // Tapping a card selects its template; render then marks only that card.
        templates.forEach { (template, card) -> card.setOnClickListener { config = config.copy(template = template); render() } }
        b.tabTemplate.setOnClickListener { showPanel(template = true) }
        b.tabContent.setOnClickListener { showPanel(template = false) }
        // Each switch writes its new state into the matching config field.
        bindSwitch(b.contentPanel.switchVerify) { config = config.copy(showVerify = it) }
        bindSwitch(b.contentPanel.switchLogo) { config = config.copy(showLogo = it) }
        bindSwitch(b.contentPanel.switchLocation) { config = config.copy(showLocation = it) }
        // The custom text is set once here and read back only in onDismiss.
        b.contentPanel.editCustom.setText(config.customContent)
        // The time row swaps the content panel for the time-format panel.
        b.contentPanel.rowTime.setOnClickListener { b.timeFormatPanel.root.visibility = View.VISIBLE; b.contentPanel.root.visibility = View.GONE }
        b.timeFormatPanel.tvTimeDate.setOnClickListener { config = config.copy(timeFormat = TimeFormat.HOUR_MINUTE); render() }
        b.timeFormatPanel.tvTimeDetail.setOnClickListener { config = config.copy(timeFormat = TimeFormat.HOUR_MINUTE_SECOND); render() }
        b.timeFormatPanel.btnBackToContent.setOnClickListener { showPanel(template = false) }
        // The location row swaps the content panel for the location panel.
        b.contentPanel.rowLocation.setOnClickListener { b.locationPanel.root.visibility = View.VISIBLE; b.contentPanel.root.visibility = View.GONE }
        b.locationPanel.etLocationSearch.setText(config.location)
        // The hint shows only when the host reports no location permission.
        b.locationPanel.tvLocationPermissionHint.visibility = if (requireArguments().getBoolean(ARG_HAS_PERMISSION)) View.GONE else View.VISIBLE
        b.locationPanel.btnUseCurrentLocation.setOnClickListener {
            // A blank current location changes nothing. Otherwise it replaces the location and
            // turns the location switch on.
            if (currentLocation.isNotBlank()) config = config.copy(location = currentLocation, showLocation = true)
            showPanel(template = false)
        }
        b.locationPanel.btnBackFromLocation.setOnClickListener {
            // The search text is trimmed, e.g. "  上海 " becomes "上海"; empty text keeps the old
            // location.
            b.locationPanel.etLocationSearch.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { config = config.copy(location = it) }
            showPanel(template = false)
        }
        // The sheet opens on the template tab.
        showPanel(template = true)
    }

    private fun bindSwitch(view: WatermarkSwitchView, apply: (Boolean) -> Unit) {
        // The view flips itself before the config changes, so it and the config agree when render
        // runs next.
        view.setOnClickListener { view.isSelected = !view.isSelected; apply(view.isSelected) }
    }

    /**
     * Either tab also closes the time and location sub-panels.
     */
    private fun showPanel(template: Boolean) {
        val b = binding ?: return
        b.templatePanel.root.visibility = if (template) View.VISIBLE else View.GONE
        b.contentPanel.root.visibility = if (template) View.GONE else View.VISIBLE
        b.timeFormatPanel.root.visibility = View.GONE
        b.locationPanel.root.visibility = View.GONE
        b.tabTemplate.isSelected = template
        b.tabContent.isSelected = !template
        render()
    }

    private fun render() {
        val b = binding ?: return
        b.templatePanel.cardTemplateDefault.isSelected = config.template == WatermarkTemplate.TIME_LOCATION
        b.templatePanel.cardTemplateSiteShoot.isSelected = config.template == WatermarkTemplate.SITE_SHOOT
        b.templatePanel.cardTemplateAttendance.isSelected = config.template == WatermarkTemplate.ATTENDANCE
        b.templatePanel.cardTemplateClock.isSelected = config.template == WatermarkTemplate.ELECTRONIC_CLOCK
        b.contentPanel.switchVerify.isSelected = config.showVerify
        b.contentPanel.switchLogo.isSelected = config.showLogo
        b.contentPanel.switchLocation.isSelected = config.showLocation
        b.contentPanel.tvLocationCity.text = config.location
        // The time shown is the time of this render and is not refreshed afterwards.
        val pattern = if (config.timeFormat == TimeFormat.HOUR_MINUTE) "HH:mm" else "HH:mm:ss"
        b.contentPanel.tvTimeValue.text = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
        b.timeFormatPanel.tvTimeDate.isSelected = config.timeFormat == TimeFormat.HOUR_MINUTE
        b.timeFormatPanel.tvTimeDetail.isSelected = config.timeFormat == TimeFormat.HOUR_MINUTE_SECOND
    }

    override fun onDismiss(dialog: DialogInterface) {
        // If the view is already gone, the custom text from the last config is kept.
        binding?.let { config = config.copy(customContent = it.contentPanel.editCustom.text?.toString().orEmpty()) }
        // The check covers a dismiss that comes before onCreateView has set the config.
        if (::config.isInitialized) onConfirm?.invoke(config)
        onDismiss?.invoke()
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same guard: an unset config is not saved.
        if (::config.isInitialized) outState.putSerializable(ARG_CONFIG, config)
    }

    override fun onDestroyView() {
        // Releases the view binding so the destroyed views are not held.
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CONFIG = "config"
        private const val ARG_LOCATION = "current_location"
        /**
         * Latitude and longitude are stored only when given; this file does not read them back.
         */
        private const val ARG_LAT = "lat"
        private const val ARG_LNG = "lng"
        private const val ARG_HAS_PERMISSION = "has_location_permission"

        fun newInstance(config: Config, currentLocation: String, lat: Double?, lng: Double?, hasLocationPermission: Boolean) =
            WatermarkEditBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CONFIG, config)
                    putString(ARG_LOCATION, currentLocation)
                    lat?.let { putDouble(ARG_LAT, it) }
                    lng?.let { putDouble(ARG_LNG, it) }
                    putBoolean(ARG_HAS_PERMISSION, hasLocationPermission)
                }
            }
    }
}
