/*
 * Runs the ID photo camera screen: it shows the chosen photo size, takes a photo or picks one from
 * the gallery, and passes the image path plus the spec as JSON to the clothes selection activity.
 * When the view is created it switches to the front camera and reads a spec JSON from the host
 * activity's intent, falling back to a built-in default. Capture and gallery go through a login
 * gate first. Opening the spec selector starts the ID photo home activity and finishes the host.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.CameraSelector
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.zalsavo.kuaitutu.R
import app.camera.CameraMode
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.databinding.FragmentIdPhotoBinding
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoClothesSelectActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.util.ImagePickContracts
import com.zalsavo.kuaitutu.util.PhotoPickerHelper
import kotlinx.coroutines.launch

class IdPhotoFragment : BaseCameraFragment() {

    private var _binding: FragmentIdPhotoBinding? = null

    private var selectedSpec: IdPhotoSpec? = null

    private fun setDefaultSpec() {
        // Built-in fallback of 25x35 mm (295x413 px), used when the intent carries no usable spec
        // JSON.
        val defaultSpec = IdPhotoSpec(
            1, "一寸照", category = "common", widthMm = 25f, heightMm = 35f,
            widthPx = 295, heightPx = 413, hideInput = true
        )
        selectedSpec = defaultSpec
        updateSpecDisplay(defaultSpec)
    }

    private fun setupViews() {
        binding.llSpecSelector.setOnClickListener {
            navigateToSpecSelector()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSpecDisplay(spec: IdPhotoSpec) {
        // Millimetres are cut with toInt, so a 25.5f width shows as 25, giving text like "name
        // (25x35mm)".
        binding.tvCurrentSpec.text = "${spec.name} (${spec.widthMm.toInt()}x${spec.heightMm.toInt()}mm)"
    }

    override fun getCameraMode(): CameraMode = CameraMode.ID_PHOTO

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_idphoto

    private fun navigateToSpecSelector() {
        val intent = Intent(requireContext(), IdPhotoHomeActivity::class.java).apply {
            // Both flags tell the home activity to open its specs tab for a camera selection.
            putExtra("extra_open_specs_tab", true)
            putExtra("extra_select_for_camera", true)
        }
        startActivity(intent)
        // The host activity is finished, so this screen is left rather than kept on the back
        // stack.
        activity?.finish()
    }

    private fun loadSelectedSpec() {
        // Read from the host activity's intent, not from fragment arguments.
        val specJson = activity?.intent?.getStringExtra("extra_selected_spec_json")
        if (!specJson.isNullOrEmpty()) {
            try {
                val spec = Gson().fromJson(specJson, IdPhotoSpec::class.java)
                selectedSpec = spec
                updateSpecDisplay(spec)
                // Returning here skips the default; a null or empty string, or any parse
                // exception, falls through to setDefaultSpec.
                return
            } catch (_: Exception) { }
        }
        setDefaultSpec()
    }

    override fun onPhotoTaken(path: String) = navigateToEdit(path)

    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<View>(R.id.btnCapture)
            ?.setOnClickListener { requireLoginThen { takePhoto() } }
        container.findViewById<View>(R.id.btnFlip)?.setOnClickListener {
            toggleCamera()
        }
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            requireLoginThen { checkPermissionAndOpenGallery() }
        }
    }

    private fun toggleCamera() {
        // The flag is flipped before switching so the selector below matches it.
        isFrontCamera = !isFrontCamera
        viewModel.cameraManager.switchCamera(
            if (isFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA
            else CameraSelector.DEFAULT_BACK_CAMERA
        )
    }

    private fun navigateToEdit(imagePath: String) {
        val intent = Intent(requireContext(), IdPhotoClothesSelectActivity::class.java)
        intent.putExtra("IMAGE_PATH", imagePath)
        // SPEC_JSON is only added when a spec is set.
        selectedSpec?.let {
            intent.putExtra("SPEC_JSON", Gson().toJson(it))
        }
        startActivity(intent)
    }

    private val binding: FragmentIdPhotoBinding
        get() = _binding!!

    private var isFrontCamera: Boolean = true

    private fun switchToFrontCamera() {
        isFrontCamera = true
        viewModel.cameraManager.switchCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIdPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // isFrontCamera starts true and is set again here, so toggleCamera's next flip goes to the
        // back camera.
        switchToFrontCamera()
        loadSelectedSpec()
    }

    // Copies the picked image into the cache, then opens the clothes selection with it
    private val galleryPickerLauncher: ActivityResultLauncher<Unit> = registerForActivityResult(
        ImagePickContracts.GetContentContract()
    ) { uri ->
        if (uri == null) return@registerForActivityResult
        // Ties the copy coroutine to the view's lifecycle; if no view exists, the picked image is
        // dropped.
        val owner = viewLifecycleOwnerLiveData.value ?: return@registerForActivityResult
        val ctx = context ?: return@registerForActivityResult
        owner.lifecycleScope.launch {
            val paths = PhotoPickerHelper.copyUrisToCache(ctx, listOf(uri))
            // If copying yields no path, nothing is opened.
            val photoPath = paths.firstOrNull() ?: return@launch
            navigateToEdit(photoPath)
        }
    }

    private fun checkPermissionAndOpenGallery() {
        galleryPickerLauncher.launch(Unit)
    }

    private fun requireLoginThen(action: () -> Unit) {
        val ctx = requireContext()
        if (AuthTokenStore.isLoggedIn(ctx)) {
            action()
        } else {
            val dialog = LoginBottomSheetDialogFragment()
            dialog.onLoginSuccess = {
                if (isFragmentUiReady()) {
                    action()
                }
            }
            // Shown on the child fragment manager, so the sheet belongs to this fragment.
            dialog.show(childFragmentManager, "LoginBottomSheetDialogFragment")
        }
    }

    companion object {
        fun newInstance() = IdPhotoFragment()
    }
}
