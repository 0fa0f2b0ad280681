/*
 * Turns a cell request into a ScanMode message whose body is a ReportBundle, and moves that
 * message to and from the packet form sent over the wire. buildRequest fills each ReportBundle
 * section through its own converter (summary, sessions, events, records, payloads, timing and
 * device details). encode serializes the body and, when the header says so, passes the bytes
 * through VarInt. decodeResponse reverses those steps. Failures are not thrown to the caller; they
 * are reported as a result code on the returned message. Callers get the shared instance through
 * getInstance.
 */
package app.convert;

import app.settings.proto.ReportBundle;
import bluetooth.BluetoothInfo;
import wire.BufferReader;
import cell.CdmaCell;
import cell.GsmCell;
import cell.GsmNbCells;
import cell.HistoryCells;
import cell.LteCell;
import cell.NewApiCells;
import cell.NrCell;
import cell.WcdmaCell;
import com.autonavi.aps.protocol.aps.common.constant.ErrorConstants;
import gps.track.WaypointList;
import message.DecodedMessage;
import message.EncodedMessage;
import message.MessageConverter;
import packet.ScanPacket;
import proto.Output;
import request.CellRequest;
import response.ScanResult;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import scan.ScanMode;
import serving.ServingCell;
import tags.Tag;
import tags.TagSource;
import util.ProtoUtil;
import util.VarInt;
import wifi.WifiCells;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProtocolConverter extends MessageConverter {

    /**
     * 获取协议转换器实例
     *
     * @return 单例实例
     */
    public static ProtocolConverter getInstance() {
        // Delegates to the holder class, so the instance is built the first time the holder is
        // initialized, and the JVM's class initialization rules keep that to one instance.
        return ProtocolConverter.InstanceHolder.getInstance();
    }

    /**
     * Header and attachment are copied before the body is serialized, so a failed encode still
     * returns a packet that carries them, along with RES_ENC_ERROR and no data.
     */
    public ScanPacket encode(ScanMode message) {
        ScanPacket controlMessage = new ScanPacket();
        controlMessage.setHeader(message.getHeader());
        controlMessage.setAttachment(message.getAttachment());
        try {
            Output buffer = new Output();
            message.getBody().writeTo(buffer);
            byte[] array = buffer.toByteArray();
            // The VarInt step runs only when the header is flagged as encoded; otherwise the raw
            // serialized bytes are sent as they are.
            if (message.getHeader().isEncoded()) {
                try {
                    array = VarInt.encode(array);
                } catch (Exception exception) {
                    // Rethrowing here sends an encoding failure to the outer catch, so it ends in
                    // the same RES_ENC_ERROR result as a serialization failure.
                    throw new ErrorConstants.EncodeException();
                }
            }
            controlMessage.setData(array);
        } catch (Exception exception) {
            controlMessage.setResultCode(Status.RES_ENC_ERROR);
        }
        return controlMessage;
    }

    /**
     * Mirrors encode: header and attachment are copied first, the bytes are VarInt-decoded only
     * when the header is flagged, and then a ReportBundle is parsed from the whole array.
     */
    public ScanMode decodeResponse(ScanPacket packet) {
        ScanMode message = new ScanMode();
        message.setHeader(packet.getHeader());
        message.setAttachment(packet.getAttachment());
        try {
            BufferReader buffer;
            byte[] array = packet.getData();
            if (packet.getHeader().isEncoded()) {
                try {
                    // If decoding throws, array still holds the packet's raw bytes, and parsing
                    // below goes on from those.
                    array = VarInt.decode(array);
                } catch (Exception exception) {
                    // 解码失败时按原始数据继续解析
                }
            }
            // The reader spans the full array from offset 0, so the whole payload, whether decoded
            // or raw, is read as one ReportBundle.
            buffer = BufferReader.wrap(array, 0, array.length);
            message.setBody((ReportBundle)new ReportBundle().readFrom(buffer));
        } catch (Exception exception) {
            // Any failure, including a null data array or a parse error, leaves the body unset and
            // marks the message RES_DEC_ERROR.
            message.setResultCode(Status.RES_DEC_ERROR);
        }
        return message;
    }

    @Override
    public EncodedMessage encodeMessage(DecodedMessage message) {
        // The cast requires a ScanMode; any other DecodedMessage subtype ends in a
        // ClassCastException, which is not caught here.
        return encode((ScanMode)message);
    }

    @Override
    public DecodedMessage decodeMessage(EncodedMessage encodedMessage) {
        // Same as above: only a ScanPacket is accepted, and the cast is not guarded.
        return decodeResponse((ScanPacket)encodedMessage);
    }

    @Override
    public ScanResult createRequest(CellRequest cellRequest) {
        return buildRequest(cellRequest);
    }

    //构造基站扫描请求
    public ScanMode buildRequest(CellRequest cellRequest) {
        // Any exception from the converters, such as a null network type or request type in
        // convertLocation, is caught below and reported as REQ_ENC_ERROR with no body set.
        ScanMode wrappedMessage = new ScanMode();
        try {
            wrappedMessage.setHeader(cellRequest.getHeader());
            wrappedMessage.setAttachment(cellRequest.getAttachment());
            ReportBundle instance = new ReportBundle();
            instance.f1 = this.convertLocation(cellRequest);
            List<ReportBundle.Session> list = this.convertPoints(cellRequest);
            instance.f2.addAll(list);
            List<ReportBundle.Event> events = this.convertTags(cellRequest);
            instance.f3.addAll(events);
            // The ReportBundle fields are filled one section at a time; the order of these calls
            // does not change the result, because each converter only reads from the request.
            instance.f4 = this.convertEntries(cellRequest);
            instance.f6 = this.convertCellData(cellRequest);
            // A Timing object is always attached; with no serving cell it stays at its defaults
            // and is still sent.
            ReportBundle.Timing timing = new ReportBundle.Timing();
            ServingCell servingCellInfo = null;
            servingCellInfo = cellRequest.getServingCell();
            if (servingCellInfo != null) {
                timing.f1 = servingCellInfo.getStartTime();
                timing.f2 = servingCellInfo.getEndTime();
                timing.f3 = servingCellInfo.getInterval();
                timing.f4 = servingCellInfo.getCount();
            }
            instance.f5 = timing;
            instance.f7 = this.convertDeviceInfo(cellRequest);
            // Extra data is attached only when it is non-null and has at least one byte, so an
            // empty array leaves f15 unset.
            if (cellRequest.getExtraData() != null && cellRequest.getExtraData().length != 0) {
                instance.f15 = cellRequest.getExtraData();
            }
            wrappedMessage.setBody(instance);
        }
        catch (Exception exception) {
            wrappedMessage.setResultCode(Status.REQ_ENC_ERROR);
        }
        return wrappedMessage;
    }

    //将位置信息转换
    public final ReportBundle.Summary convertLocation(CellRequest cellRequest) {
        // The three enum-backed request fields are written as their byte codes; a null enum throws
        // here and ends in REQ_ENC_ERROR in buildRequest.
        ReportBundle.Summary summary = new ReportBundle.Summary();
        summary.f1 = cellRequest.getNetworkType().toByte();
        summary.f2 = cellRequest.getRequestType().toByte();
        summary.f3 = cellRequest.getLocateMode().toByte();
        summary.f12 = cellRequest.getDeviceId();
        summary.f13 = cellRequest.getSubscriberId();
        summary.f14 = cellRequest.getHardwareAddress();
        summary.f15 = cellRequest.getInstallId();
        // Degrees are scaled to integer micro-degrees. For example, a latitude of 39.9042 becomes
        // round(39904200.0) = 39904200. Any value within ±180 degrees fits in an int.
        summary.f5 = (int)Math.round(cellRequest.getLatitude() * 1000000.0);
        summary.f4 = (int)Math.round(cellRequest.getLongitude() * 1000000.0);
        summary.f6 = cellRequest.getAccuracy();
        summary.f7 = cellRequest.getAltitude();
        summary.f8 = cellRequest.getSpeed();
        summary.f9 = cellRequest.getBearing();
        if (cellRequest.getLastLocation() != null) {
            summary.f10 = cellRequest.getLastLocation().getTime();
        }
        // The carrier name is set only when it is non-empty, so an empty string and null both
        // leave f11 unset.
        if (ProtoUtil.isNotEmpty(cellRequest.getCarrierName())) {
            summary.f11 = cellRequest.getCarrierName();
        }
        return summary;
    }

    //处理所有Session数据
    public final List<ReportBundle.Session> convertPoints(CellRequest cellRequest) {
        // Sessions are appended in a fixed order: the CDMA serving cell, then the GSM serving
        // cell, then GSM neighbours, then every new-API cell.
        ArrayList<ReportBundle.Session> list = new ArrayList<ReportBundle.Session>();
        CdmaCell cdmaCell = cellRequest.getCdmaCell();
        if (cdmaCell != null) {
            ReportBundle.Session session = new ReportBundle.Session();
            this.copyHeader(cdmaCell, session);
            // For the legacy serving cells the second flag argument is 0 and the third is 1.
            // Neighbours below pass 0 and 0, and new-API cells pass 1 and then their isMain value.
            session.f15 = ProtoUtil.packCellFlags(cdmaCell.getType(), (byte)0, (byte)1);
            list.add(session);
        }
        GsmCell gsmCell = cellRequest.getGsmCell();
        if (gsmCell != null) {
            ReportBundle.Session session = new ReportBundle.Session();
            this.copyItem(gsmCell, session);
            session.f15 = ProtoUtil.packCellFlags(gsmCell.getType(), (byte)0, (byte)1);
            list.add(session);
        }
        ArrayList gsmNbCellList = cellRequest.getGsmNeighbors();
        if (gsmNbCellList != null && gsmNbCellList.size() > 0) {
            for (GsmNbCells.GsmNbCell nbCell : (ArrayList<GsmNbCells.GsmNbCell>) gsmNbCellList) {
                ReportBundle.Session session = new ReportBundle.Session();
                // A neighbour session carries only cell id, LAC, signal and age; MCC and MNC are
                // not set for neighbours.
                session.f4 = nbCell.getCellId();
                session.f3 = nbCell.getLac();
                session.f5 = nbCell.getSignal();
                session.f6 = nbCell.getCellAge();
                session.f15 = ProtoUtil.packCellFlags(nbCell.getType(), (byte)0, (byte)0);
                list.add(session);
            }
        }
        ArrayList cellList = cellRequest.getNewApiCells();
        if (cellList != null && cellList.size() > 0) {
            for (NewApiCells.NewApiCell newApiCell : (ArrayList<NewApiCells.NewApiCell>) cellList) {
                ReportBundle.Session session = new ReportBundle.Session();
                // Type codes pick the concrete subclass to cast to: 1 GSM, 2 CDMA, 3 LTE, 4 WCDMA,
                // 5 NR. Any other code gives a session that has only its flags set, and it is
                // still added.
                if (1 == newApiCell.getType()) {
                    NewApiCells.NewApiCellGsm newApiCellGsm = (NewApiCells.NewApiCellGsm)newApiCell;
                    this.copyItem((GsmCell)newApiCellGsm, session);
                    // After copyItem, the GSM-specific arfcn, API cell age and timing advance are
                    // written directly into f9, f7 and f8.
                    session.f9 = newApiCellGsm.getArfcn();
                    session.f7 = newApiCellGsm.getApiCellAge();
                    session.f8 = newApiCellGsm.getTimingAdvance();
                } else if (2 == newApiCell.getType()) {
                    this.copyHeader((CdmaCell)((NewApiCells.NewApiCellCdma)newApiCell), session);
                } else if (3 == newApiCell.getType()) {
                    LteCell newApiCellLte = (NewApiCells.NewApiCellLte)newApiCell;
                    // Arguments go in by position: the TAC fills the lac slot (f3), timing advance
                    // fills the slot named tac (f7), pci fills f9 and arfcn fills f8.
                    this.fillBasicFields(session, newApiCellLte.getMcc(), newApiCellLte.getMnc(), newApiCellLte.getCellId(), newApiCellLte.getTac(), newApiCellLte.getSignal(), newApiCellLte.getCellAge(), newApiCellLte.getTimingAdvance(), newApiCellLte.getPci(), newApiCellLte.getArfcn());
                } else if (4 == newApiCell.getType()) {
                    WcdmaCell newApiCellWcdma = (NewApiCells.NewApiCellWcdma)newApiCell;
                    this.fillBasicFields(session, newApiCellWcdma.getMcc(), newApiCellWcdma.getMnc(), newApiCellWcdma.getCellId(), newApiCellWcdma.getLac(), newApiCellWcdma.getSignal(), newApiCellWcdma.getCellAge(), newApiCellWcdma.getTimingAdvance(), newApiCellWcdma.getPci(), newApiCellWcdma.getArfcn());
                } else if (5 == newApiCell.getType()) {
                    NrCell newApiCellNr = (NewApiCells.NewApiCellNr)newApiCell;
                    this.fillBasicFields(session, newApiCellNr.getMcc(), newApiCellNr.getMnc(), newApiCellNr.getCellId(), newApiCellNr.getTac(), newApiCellNr.getSignal(), newApiCellNr.getCellAge(), newApiCellNr.getTimingAdvance(), newApiCellNr.getPci(), newApiCellNr.getArfcn());
                }
                // The last flag argument is 1 only for the cell the request marks as main, so one
                // list can hold both the main cell and other reported cells.
                session.f15 = newApiCell.isMain() ? ProtoUtil.packCellFlags(newApiCell.getType(), (byte)1, (byte)1) : ProtoUtil.packCellFlags(newApiCell.getType(), (byte)1, (byte)0);
                list.add(session);
            }
        }
        return list;
    }

    //处理蓝牙等扫描数据
    public final List<ReportBundle.Record> convertEntries(CellRequest cellRequest) throws UnsupportedEncodingException {
        // Each Bluetooth device becomes one Record, in list order; a null or empty list gives an
        // empty list, never null.
        ArrayList bluetoothDeviceList = cellRequest.getBluetoothDevices();
        ArrayList<ReportBundle.Record> recordList = new ArrayList<ReportBundle.Record>();
        if (bluetoothDeviceList != null && bluetoothDeviceList.size() > 0) {
            for (BluetoothInfo.BluetoothDevice bluetoothDevice2 : (ArrayList<BluetoothInfo.BluetoothDevice>) bluetoothDeviceList) {
                ReportBundle.Record record = new ReportBundle.Record();
                // The address object is turned into text first and then parsed by ProtoUtil into
                // the form f1 stores.
                record.f1 = ProtoUtil.parseAddress(bluetoothDevice2.getAddress().toString());
                if (ProtoUtil.isNotEmpty(bluetoothDevice2.getDeviceName())) {
                    // The name is sent as UTF-8 bytes and only when non-empty. Every Java runtime
                    // supports UTF-8, so the declared UnsupportedEncodingException does not occur
                    // for this charset.
                    record.f2 = bluetoothDevice2.getDeviceName().getBytes("UTF-8");
                }
                record.f3 = bluetoothDevice2.getRssi();
                record.f4 = bluetoothDevice2.getDeviceClass();
                record.f5 = bluetoothDevice2.getDeviceType();
                record.f6 = bluetoothDevice2.getBondState();
                record.f7 = bluetoothDevice2.getScanAge();
                // Service data is attached only when ProtoUtil reports it as non-empty, so f8
                // stays unset otherwise.
                if (ProtoUtil.isNotEmpty(bluetoothDevice2.getServiceData())) {
                    record.f8 = bluetoothDevice2.getServiceData();
                }
                record.f9 = bluetoothDevice2.getManufacturerId();
                record.f10 = bluetoothDevice2.getTxPower();
                record.f11 = bluetoothDevice2.getFlags();
                record.f12 = bluetoothDevice2.getAdvertiseInterval();
                recordList.add(record);
            }
        }
        return recordList;
    }

    //填充session
    //主要是基站基本信息用
    public final void fillBasicFields(ReportBundle.Session session, int mcc, int mnc, long cellId, int lac, byte signal, int cellAge, int tac, int pci, int arfcn) {
        // Integer.MAX_VALUE is swapped for 65535 in MCC, MNC and the lac slot. For example, an MCC
        // of Integer.MAX_VALUE is stored as 65535, while 460 is stored as 460. cellId, signal and
        // the other values are copied without this check.
        session.f1 = mcc == Integer.MAX_VALUE ? 65535 : mcc;
        session.f2 = mnc == Integer.MAX_VALUE ? 65535 : mnc;
        session.f4 = cellId;
        session.f3 = lac == Integer.MAX_VALUE ? 65535 : lac;
        session.f5 = signal;
        session.f6 = cellAge;
        session.f9 = pci;
        session.f7 = tac;
        session.f8 = arfcn;
    }

    //保存Session
    public final void copyHeader(CdmaCell cdmaCell, ReportBundle.Session session) {
        // Only the MCC goes into the session's own id fields; the CDMA identity (sid, nid, bid)
        // and the cell's lat/lon go into a nested Metrics object in f10.
        session.f1 = cdmaCell.getMcc();
        ReportBundle.Metrics metrics = new ReportBundle.Metrics();
        metrics.f3 = cdmaCell.getBid();
        metrics.f2 = cdmaCell.getNid();
        metrics.f1 = cdmaCell.getSid();
        metrics.f5 = cdmaCell.getLat();
        metrics.f4 = cdmaCell.getLon();
        session.f10 = metrics;
        session.f5 = cdmaCell.getSignal();
        session.f6 = cdmaCell.getCellAge();
    }

    //保存Session
    public final void copyItem(GsmCell gsmCell, ReportBundle.Session session) {
        // GSM has no values for the last three slots, so f7, f9 and f8 are written as 0. The
        // new-API GSM path overwrites them afterwards.
        fillBasicFields(session, gsmCell.getMcc(), gsmCell.getMnc(), gsmCell.getCellId(), gsmCell.getLac(), gsmCell.getSignal(), gsmCell.getCellAge(), 0, 0, 0);
    }

    //转换标签数据
    public final List<ReportBundle.Event> convertTags(CellRequest cellRequest) {
        // The single request tag, if present, is added first, and each tag entry is then appended
        // in order.
        ArrayList<ReportBundle.Event> tagList = new ArrayList<ReportBundle.Event>();
        Tag tag = cellRequest.getTag();
        ReportBundle.Event event;
        if (tag != null) {
            event = new ReportBundle.Event();
            event.f1 = ProtoUtil.toTypeCode(tag.getType().getValue());
            event.f2 = tag.getCode();
            String tagLabel = tag.getLabel();
            if (ProtoUtil.isNotEmpty(tagLabel)) {
                event.f3 = tagLabel;
            }
            event.f4 = tag.getValue();
            // The flag word packs the active state as 1 or 0, a constant 1 and the tag's state
            // cast to a byte. A state outside the byte range is truncated to its low 8 bits.
            event.f15 = ProtoUtil.packTagFlags((byte)(tag.isActive() ? 1 : 0), (byte)1, (byte)tag.getState());
            tagList.add(event);
        }
        List<TagSource.TagEntry> tagEntries = cellRequest.getTagEntries();
        if (tagEntries != null && tagEntries.size() > 0) {
            for (TagSource.TagEntry tagEntry : tagEntries) {
                ReportBundle.Event entryEvent = new ReportBundle.Event();
                entryEvent.f1 = ProtoUtil.toTypeCode(tagEntry.getType().getValue());
                entryEvent.f2 = tagEntry.getCode();
                String entryLabel = tagEntry.getLabel();
                if (ProtoUtil.isNotEmpty(entryLabel)) {
                    entryEvent.f3 = entryLabel;
                }
                entryEvent.f4 = tagEntry.getValue();
                // Only entries carry a count, in f5, and their flag word is fixed at 0; the single
                // tag above leaves f5 unset.
                entryEvent.f5 = tagEntry.getCount();
                entryEvent.f15 = 0;
                tagList.add(entryEvent);
            }
        }
        return tagList;
    }

    //转换设备信息
    public final ReportBundle.DeviceDetails convertDeviceInfo(CellRequest cellRequest) {
        ReportBundle.DeviceDetails deviceInfo = new ReportBundle.DeviceDetails();
        // Brand, model, OS version and the other plain fields are copied as given, even when null.
        // Only app name, app version, locale and session id are checked first.
        deviceInfo.f1 = cellRequest.getBrand();
        deviceInfo.f2 = cellRequest.getModel();
        deviceInfo.f3 = cellRequest.getOsVersion();
        if (ProtoUtil.isNotEmpty(cellRequest.getAppName())) {
            deviceInfo.f4 = cellRequest.getAppName();
        }
        if (ProtoUtil.isNotEmpty(cellRequest.getAppVersion())) {
            deviceInfo.f5 = cellRequest.getAppVersion();
        }
        if (cellRequest.getLocale() != null) {
            // The locale is sent in its toString form, for example "zh_CN".
            deviceInfo.f6 = cellRequest.getLocale().toString();
        }
        deviceInfo.f7 = cellRequest.getSdkVersion();
        deviceInfo.f8 = cellRequest.getPackageName();
        deviceInfo.f9 = cellRequest.getChannel();
        deviceInfo.f10 = cellRequest.getProcessName();
        deviceInfo.f11 = cellRequest.getBuildId();
        if (ProtoUtil.isNotEmpty(cellRequest.getSessionId())) {
            deviceInfo.f12 = cellRequest.getSessionId();
        }
        deviceInfo.f13 = cellRequest.getRequestTime();
        return deviceInfo;
    }

    //处理其他数据
    //主要是GPS、WIFI等信息
    public final ReportBundle.Payloads convertCellData(CellRequest cellRequest) {
        // Each payload section is set only when its source is present, so a missing source leaves
        // that field unset rather than empty.
        ReportBundle.Payloads cellData = new ReportBundle.Payloads();

        //temp cgi info
        if(cellRequest.getCgiSnapshot() != null)
            cellData.f1 = cellRequest.getCgiSnapshot().toBytes();
        if(cellRequest.getWifiSnapshot() != null)
            cellData.f2 = cellRequest.getWifiSnapshot().toBytes();
        if(cellRequest.getRawCgi() != null)
            cellData.f3 = cellRequest.getRawCgi();

        //cgi history
        ArrayList<HistoryCells.HistoryCell> cgiHistoryList = cellRequest.getCgiHistory();
        // History is checked only for null, not for size, so an empty history still yields an
        // empty f4 list. Waypoints and Wi-Fi below are skipped when empty.
        if(cellRequest.getCgiHistory() != null) {
            ArrayList<ReportBundle.Session> convertedCgiHistoryList = new ArrayList<ReportBundle.Session>();
            for (HistoryCells.HistoryCell record : cgiHistoryList) {
                ReportBundle.Session convertedRecord = new ReportBundle.Session();
                // recordType is replaced in every known case; it is only used to build that case's
                // flag word.
                int recordType = 1;
                switch (record.getType()){
                    // The GSM history case puts the cell id in f4, the LAC in f6 and the cell age
                    // in f3. The CDMA case puts its age in f6 and its identity in Metrics.
                    case 1:{//GSM
                        HistoryCells.HistoryCellGsm gsmRecord = (HistoryCells.HistoryCellGsm) record;
                        convertedRecord.f4 = gsmRecord.getCellId();
                        convertedRecord.f6 = gsmRecord.getLac();
                        convertedRecord.f3 = gsmRecord.getCellAge();
                        recordType = 1;
                        convertedRecord.f15 = ProtoUtil.packCellFlags((byte)recordType, (byte)0, (byte)(gsmRecord.isMain()?1:0));
                        break;
                    }
                    case 2:{//CDMA
                        HistoryCells.HistoryCellCdma cdmaRecord = (HistoryCells.HistoryCellCdma) record;
                        convertedRecord.f6 = cdmaRecord.getCellAge();
                        recordType = 2;
                        convertedRecord.f15 = ProtoUtil.packCellFlags((byte)recordType, (byte)0, (byte)(cdmaRecord.isMain()?1:0));

                        ReportBundle.Metrics metrics = new ReportBundle.Metrics();
                        metrics.f1 = cdmaRecord.getSid();
                        metrics.f2 = cdmaRecord.getNid();
                        metrics.f3 = cdmaRecord.getBid();
                        convertedRecord.f10 = metrics;
                        break;
                    }
                    case 3:{//LTE
                        HistoryCells.HistoryCellLte lteRecord = (HistoryCells.HistoryCellLte) record;
                        convertedRecord.f4 = lteRecord.getCellId();
                        convertedRecord.f6 = lteRecord.getLac();
                        convertedRecord.f3 = lteRecord.getCellAge();
                        recordType = 3;
                        convertedRecord.f15 = ProtoUtil.packCellFlags((byte)recordType, (byte)0, (byte)(lteRecord.isMain()?1:0));
                        break;
                    }
                    case 4:{//WCDMA
                        HistoryCells.HistoryCellWcdma wcdmaRecord = (HistoryCells.HistoryCellWcdma) record;
                        convertedRecord.f4 = wcdmaRecord.getCellId();
                        convertedRecord.f6 = wcdmaRecord.getLac();
                        convertedRecord.f3 = wcdmaRecord.getCellAge();
                        recordType = 4;
                        convertedRecord.f15 = ProtoUtil.packCellFlags((byte)recordType, (byte)0, (byte)(wcdmaRecord.isMain()?1:0));
                        break;
                    }
                    case 5:{//NR
                        HistoryCells.HistoryCellNr nrRecord = (HistoryCells.HistoryCellNr) record;
                        convertedRecord.f4 = nrRecord.getCellId();
                        convertedRecord.f6 = nrRecord.getTac();
                        convertedRecord.f3 = nrRecord.getCellAge();
                        recordType = 5;
                        convertedRecord.f15 = ProtoUtil.packCellFlags((byte)recordType, (byte)0, (byte)(nrRecord.isMain()?1:0));
                        break;
                    }
                    // A history record with an unknown type is still appended, as a Session with
                    // no fields set.
                    default:
                        break;
                }
                convertedCgiHistoryList.add(convertedRecord);
            }
            cellData.f4 = convertedCgiHistoryList;
        }

        ArrayList waypoints = cellRequest.getWaypoints();
        if(waypoints != null && waypoints.size() > 0) {
            ArrayList<ReportBundle.Stats> convertedWaypointList = new ArrayList<ReportBundle.Stats>();
            for (WaypointList.Waypoint waypoint : (ArrayList<WaypointList.Waypoint>) waypoints) {
                ReportBundle.Stats convertedWaypoint = new ReportBundle.Stats();
                // Longitude uses the same micro-degree scaling as the request position; latitude
                // is multiplied by 1.2E6 as written.
                convertedWaypoint.f2 = (int)Math.round(waypoint.getLongitude() * 1E6);
                convertedWaypoint.f1 = (int)Math.round(waypoint.getLatitude() * 1.2E6);
                convertedWaypoint.f3 = waypoint.getAltitude();
                // The fix-type code is narrowed to a byte, so only its low 8 bits are kept.
                convertedWaypoint.f4 = (byte) waypoint.getFixType().getCode().intValue();
                convertedWaypoint.f5 = waypoint.getHeading();
                convertedWaypointList.add(convertedWaypoint);
            }
            cellData.f5 = convertedWaypointList;
        }

        // Each Wi-Fi scan result becomes one Stats entry; its capabilities string is reduced to a
        // security-type code by WifiCells.WifiCell.toSecurityType.
        ArrayList wifiCellList = cellRequest.getWifiCells();
        if(wifiCellList != null && wifiCellList.size() > 0) {
            ArrayList<ReportBundle.Stats> convertedWifiCells = new ArrayList<ReportBundle.Stats>();
            for (WifiCells.WifiCell wifiCell : (ArrayList<WifiCells.WifiCell>) wifiCellList){
                ReportBundle.Stats convertedWifiCell = new ReportBundle.Stats();
                convertedWifiCell.f2 = wifiCell.getCellAge();
                convertedWifiCell.f1 = wifiCell.getBssid();
                convertedWifiCell.f3 = wifiCell.getRssi();
                convertedWifiCell.f4 = WifiCells.WifiCell.toSecurityType(wifiCell.getCapabilities());
                convertedWifiCell.f5 = wifiCell.getFrequency();
                convertedWifiCells.add(convertedWifiCell);
            }
            cellData.f6 = convertedWifiCells;
        }

        return cellData;
    }

    //INSTANCE HOLDER
    public static class InstanceHolder {
        /**
         * Assigned once in the static initializer below, which the JVM runs before any other
         * thread can read this field.
         */
        public static final ProtocolConverter instance;
        public static ProtocolConverter getInstance() {
            return instance;
        }
        static {
            instance = new ProtocolConverter();
        }
    }
}
