/*
 * Binds logged-in devices to rows with name, model, last-active time and a current-device marker;
 * the IP and location rows are always hidden. The list passed in is the adapter's backing list, so
 * updateDevices and removeDevice change the caller's list too.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.remote.dto.UserDto.DeviceInfo
import com.zalsavo.kuaitutu.databinding.ItemDeviceBinding
import com.zalsavo.kuaitutu.util.IsoDateParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of the logged-in devices; other devices show a sign-out button. */
class DeviceAdapter(
    private val devices: MutableList<DeviceInfo>,
    private val onLogout: (DeviceInfo) -> Unit
) : RecyclerView.Adapter<DeviceAdapter.Holder>() {

    class Holder(val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val d = devices[position]
        with(holder.binding) {
            // The name falls back to the model, then to a fixed label. The model line joins only
            // the non-null parts, so with both null it is empty.
            tvDeviceName.text = d.deviceName ?: d.deviceModel ?: "未知设备"
            tvDeviceModel.text = listOfNotNull(d.deviceModel, d.platform).joinToString(" · ")
            // A time that parses is shown in the default zone as year-month-day hour:minute.
            // Otherwise the raw string is shown, or nothing when it is null.
            tvLoginTime.text = IsoDateParser.parseMillis(d.lastActiveAt)
                ?.let { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(it)) } ?: d.lastActiveAt.orEmpty()
            layoutLoginIp.visibility = View.GONE
            layoutLoginLocation.visibility = View.GONE
            tvCurrentDevice.visibility = if (d.isCurrent) View.VISIBLE else View.GONE
            btnLogoutDevice.visibility = if (d.isCurrent) View.GONE else View.VISIBLE
            btnLogoutDevice.setOnClickListener { onLogout(d) }
        }
    }

    override fun getItemCount() = devices.size

    fun updateDevices(list: List<DeviceInfo>) {
        devices.clear()
        devices.addAll(list)
        notifyDataSetChanged()
    }

    fun removeDevice(id: Long) {
        // Only the first row with that id is removed, and nothing happens when none matches.
        // notifyItemRemoved updates just that row.
        val i = devices.indexOfFirst { it.id == id }
        if (i >= 0) {
            devices.removeAt(i)
            notifyItemRemoved(i)
        }
    }
}
