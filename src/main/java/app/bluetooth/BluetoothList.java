/*
 * Converts a list of Bluetooth device records to and from a binary layout made of a signed 16-bit
 * count followed by one record per entry. BluetoothList handles the count and the loop, and each
 * nested Bluetooth reads and writes its own fields through readFrom and writeTo. getByteSize adds
 * up the size of each entry so that toBytes can allocate a buffer of exactly that length. Only
 * mac, uuid, major, minor, rssi, power and accuracy appear in the binary form; name, type, connect
 * and both device-type fields exist only in memory.
 */
package app.bluetooth;

import common.MacAddress;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public class BluetoothList extends ArrayList<BluetoothList.Bluetooth>
{
  /**
   * Returns null instead of an empty list when the count read is zero or negative, so callers must
   * check for null before using the result.
   */
  public static BluetoothList createFromByteBuffer(ByteBuffer buffer)
  {
    BluetoothList list = new BluetoothList();
    list.fromByteBuffer(buffer);
    if (list.size() == 0)
      return null;
    return list;
  }

  /**
   * Reads in whatever byte order the buffer already has, so a reader of toBytes() output must set
   * LITTLE_ENDIAN first. The count is read as a signed short: a stored value above 32767 comes
   * back negative, and the loop then adds nothing.
   */
  public void fromByteBuffer(ByteBuffer buffer)
  {
    clear();
    int count = buffer.getShort();
    int index = 0;
    while (true)
    {
      if (index >= count)
        return;
      Bluetooth bluetooth = new Bluetooth();
      bluetooth.readFrom(buffer);
      add(bluetooth);
      index++;
    }
  }

  /**
   * Example: one entry whose uuid is 32 bytes gives 2 + the mac size + 32 + 17.
   */
  public int getByteSize()
  {
    Iterator iterator = iterator();
    // 2 bytes for the entry count
    int size = 2;
    while (iterator.hasNext())
    {
      Bluetooth bluetooth = (Bluetooth)iterator.next();
      size += bluetooth.getByteSize2();
    }
    return size;
  }

  /**
   * Writes in the buffer's current byte order, and the count is size() cut down to 16 bits.
   */
  public void toBytes(ByteBuffer buffer)
  {
    buffer.putShort((short)size());
    Iterator iterator = iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      Bluetooth bluetooth = (Bluetooth)iterator.next();
      bluetooth.writeTo(buffer);
    }
  }

  public byte[] toBytes()
  {
    // The buffer is sized to the exact total from getByteSize before any write, so the returned
    // backing array holds the encoded list and nothing more.
    ByteBuffer buffer = ByteBuffer.allocate(getByteSize());
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    toBytes(buffer);
    return buffer.array();
  }

  @Override
  public String toString()
  {
    // modCount is the structural modification counter that this class inherits from ArrayList.
    return "Bluetooths{" + super.toString() + "modCount=" + this.modCount + "}";
  }

  public static class Bluetooth
  {
    public int accuracy;
    public String name;
    public int connect;
    public int mainDeviceType;
    public MacAddress mac;
    public int major;
    public int minor;
    public int power;
    public byte rssi;
    public int subDeviceType;
    public int type;
    public String uuid;

    public Bluetooth()
    {
      this.mac = new MacAddress();
      // The default uuid has 32 characters, which is the length setUuid requires and readFrom
      // reads.
      this.uuid = "00000000000000000000000000000000";
      this.major = 0;
      this.minor = 0;
      this.rssi = 0;
      this.power = 0;
      this.accuracy = 0;
    }

    public int getSubDeviceType()
    {
      return this.subDeviceType;
    }

    public int getByteSize2()
    {
      // The constant part is 17 bytes: major and minor take 4 each, rssi takes 1, and power and
      // accuracy take 4 each. The uuid counts as its UTF-8 byte length.
      return this.mac.getByteSize() + this.uuid.getBytes(Charset.forName("UTF-8")).length + 4 + 4 + 1 + 4 + 4;
    }

    public String getName()
    {
      return this.name;
    }

    public int getAccuracy()
    {
      return this.accuracy;
    }

    public void setSubDeviceType(int value)
    {
      this.subDeviceType = value;
    }

    public int getMainDeviceType()
    {
      return this.mainDeviceType;
    }

    public int getType()
    {
      return this.type;
    }

    public int getConnect()
    {
      return this.connect;
    }

    public void setName(String value)
    {
      this.name = value;
    }

    public String getUuid()
    {
      return this.uuid;
    }

    public void setMinor(int value)
    {
      this.minor = value;
    }

    public void setMajor(int value)
    {
      this.major = value;
    }

    public MacAddress getMac()
    {
      return this.mac;
    }

    public void setRssi(byte value)
    {
      this.rssi = value;
    }

    /**
     * The field order here must match readFrom exactly, because no tags or lengths separate the
     * fields in the encoding.
     */
    public void writeTo(ByteBuffer buffer)
    {
      this.mac.writeTo(buffer);
      buffer.put(this.uuid.getBytes(Charset.forName("UTF-8")));
      buffer.putInt(this.major);
      buffer.putInt(this.minor);
      buffer.put(this.rssi);
      buffer.putInt(this.power);
      buffer.putInt(this.accuracy);
    }

    public void setMac(MacAddress value)
    {
      this.mac = value;
    }

    // Accepted only when it has 32 bytes once dashes are removed
    public void setUuid(String uuid)
    {
      // Dashes are removed before the check and are not kept in the stored value.
      uuid = uuid.replaceAll("-", "");
      int length = uuid.getBytes(Charset.forName("UTF-8")).length;
      // A uuid of any other length is ignored without an error, and the previous value stays in
      // place.
      if (length != 32)
        return;
      this.uuid = uuid;
    }

    public void setMainDeviceType(int value)
    {
      this.mainDeviceType = value;
    }

    public void setConnect(int value)
    {
      this.connect = value;
    }

    public int getPower()
    {
      return this.power;
    }

    public void setPower(int value)
    {
      this.power = value;
    }

    public void readFrom(ByteBuffer buffer)
    {
      this.mac.readFrom(buffer);
      // The uuid is always read as exactly 32 bytes, whatever length getByteSize2 counted for it.
      byte[] bytes = new byte[32];
      buffer.get(bytes, 0, 32);
      this.uuid = new String(bytes, Charset.forName("UTF-8"));
      this.major = buffer.getInt();
      this.minor = buffer.getInt();
      this.rssi = buffer.get();
      this.power = buffer.getInt();
      this.accuracy = buffer.getInt();
    }

    public int getMajor()
    {
      return this.major;
    }

    public byte getRssi()
    {
      return this.rssi;
    }

    public int getMinor()
    {
      return this.minor;
    }

    public void setType(int value)
    {
      this.type = value;
    }

    @Override
    public String toString()
    {
      // rssi is cast to int so that it prints as a signed number rather than as a char.
      return "Bluetooth{mac=" + this.mac + ", uuid='" + this.uuid + "', major=" + this.major + ", minor=" + this.minor
          + ", rssi=" + (int) this.rssi + ", power=" + this.power + ", accuracy=" + this.accuracy + ", name='" + this.name
          + "', type=" + this.type + ", connect=" + this.connect + ", mainDeviceType=" + this.mainDeviceType
          + ", subDeviceType=" + this.subDeviceType + "}";
    }
  }
}
