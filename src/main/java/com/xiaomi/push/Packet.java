/*
 * Holds the addressing, id, extension, property and error state shared by push stanzas, and turns
 * it into XML text or an Android Bundle. Subclasses supply toXml and build their element body from
 * propertiesToXml and XmppError.toXml, as Presence does. toBundle and the Bundle constructor use
 * the same ext_* keys, so a packet can be written to a bundle and rebuilt from it, with each
 * extension and the error nested as bundles of their own. Static state (id prefix, counter,
 * default namespace) is shared by every instance, and getPacketId draws ids from nextId only when
 * a packet has none.
 */
package com.xiaomi.push;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Packet {

    /**
     * Read once when the class loads, so getLanguage2 does not see later changes to the default
     * locale.
     */
    public static final String language = Locale.getDefault().getLanguage().toLowerCase();
    /**
     * idPrefix and idCounter are set in the static block and advanced only by nextId, which holds
     * the class lock, so concurrent callers never get the same counter value.
     */
    public static String idPrefix;
    public static long idCounter;
    /**
     * Both constructors copy this into the new packet's namespace, so changing it affects only
     * packets created afterwards.
     */
    public static String defaultNamespace = null;
    /**
     * Shared across threads and instances; the static block sets its time zone to UTC.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'");
    public String namespace;
    /**
     * Stays null until getPacketId generates a value; the literal ID_NOT_AVAILABLE marks a packet
     * that must report no id.
     */
    public String packetId;
    public String to;
    public String from;
    public String chid;
    public String lang;
    public long timestamp;
    /**
     * Starts as a CopyOnWriteArrayList, but the Bundle constructor replaces it with a plain
     * ArrayList when the bundle holds an ext_exts array.
     */
    public List<PacketExtension> extensions;
    /**
     * Assigned once in each constructor and never null, which is why hashCode can call
     * properties.hashCode without a check.
     */
    public final Map<String, Object> properties;
    public XmppError error;


    public static String getLanguage2() {
        return language;
    }

    public Packet() {
        this.namespace = Packet.defaultNamespace;
        this.packetId = null;
        this.to = null;
        this.from = null;
        this.chid = null;
        this.lang = null;
        this.extensions = new CopyOnWriteArrayList();
        this.properties = new HashMap();
        this.error = null;
    }

    /**
     * Rebuilds the fields that toBundle wrote; any key missing from the bundle leaves its field
     * null. Extension bundles that PacketExtension.fromBundle turns into null are dropped, and an
     * ext_ERROR bundle becomes a new XmppError.
     */
    public Packet(Bundle bundle) {
        this.namespace = Packet.defaultNamespace;
        this.packetId = null;
        this.to = null;
        this.from = null;
        this.chid = null;
        this.lang = null;
        this.extensions = new CopyOnWriteArrayList();
        this.properties = new HashMap();
        this.error = null;
        this.to = bundle.getString("ext_to");
        this.from = bundle.getString("ext_from");
        this.chid = bundle.getString("ext_chid");
        this.packetId = bundle.getString("ext_pkt_id");
        Parcelable[] parcelables = bundle.getParcelableArray("ext_exts");
        if(parcelables != null) {
            this.extensions = new ArrayList(parcelables.length);
            int count = parcelables.length;

            for(int index = 0; index < count; ++index) {
                Parcelable parcelable = parcelables[index];
                // Each array entry is cast to Bundle, so any other Parcelable type here throws
                // ClassCastException.
                PacketExtension extension = PacketExtension.fromBundle((Bundle)parcelable);
                if(extension != null) {
                    this.extensions.add(extension);
                }
            }
        }

        Bundle errorBundle = bundle.getBundle("ext_ERROR");
        if(errorBundle != null) {
            this.error = new XmppError(errorBundle);
        }

    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getPacketId() {
        // packets marked ID_NOT_AVAILABLE carry no id; otherwise one is generated on first access
        if("ID_NOT_AVAILABLE".equals(this.packetId)) {
            return null;
        } else {
            if(this.packetId == null) {
                this.packetId = nextId();
            }

            return this.packetId;
        }
    }

    public String getTo() {
        return this.to;
    }

    public String getFrom() {
        return this.from;
    }

    public String getChid() {
        return this.chid;
    }

    public String getLang() {
        return this.lang;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public XmppError getError() {
        return this.error;
    }

    public void setError(XmppError error) {
        this.error = error;
    }

    /**
     * Returns an unmodifiable copy taken at call time, so callers can iterate it while other code
     * adds extensions, and they will not see those additions.
     */
    public synchronized Collection<PacketExtension> getExtensions() {
        return this.extensions == null?Collections.emptyList():Collections.unmodifiableList(new ArrayList(this.extensions));
    }

    public void addExtension(PacketExtension extension) {
        // Duplicates are kept; getExtension returns whichever matching extension was added first.
        this.extensions.add(extension);
    }

    public PacketExtension getExtension(String elementName) {
        return this.getExtension(elementName, (String)null);
    }

    public synchronized Object getProperty(String name) {
        return this.properties == null?null:this.properties.get(name);
    }

    /**
     * Like getExtensions, this returns a copy of the key set, not a live view.
     */
    public synchronized Collection<String> getPropertyNames() {
        return this.properties == null?Collections.emptySet():Collections.unmodifiableSet(new HashSet(this.properties.keySet()));
    }

    /**
     * Walks the list in insertion order and returns the first extension whose element name equals
     * elementName and, when namespace is non-null, whose namespace also matches; a null namespace
     * matches any. elementName must not be null, since equals is called on it. An empty list or no
     * match gives null.
     */
    public PacketExtension getExtension(String elementName, String namespace) {
        Iterator iterator = this.extensions.iterator();

        PacketExtension extension;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            extension = (PacketExtension)iterator.next();
        } while((namespace != null && !namespace.equals(extension.getNamespace())) || !elementName.equals(extension.getElementName()));

        return extension;
    }

    public abstract String toXml();

    // serializes the extensions followed by the properties block
    public synchronized String propertiesToXml() {

        StringBuilder builder = new StringBuilder();
        Iterator extensionIterator = this.getExtensions().iterator();

        while(extensionIterator.hasNext()) {
            PacketExtension extension = (PacketExtension)extensionIterator.next();
            builder.append(extension.toXml());
        }

        if(this.properties != null && !this.properties.isEmpty()) {
            // Appends a fixed prefix that Base64Utils decodes at run time; the block it opens is
            // closed by the </properties> appended after the loop.
            builder.append(Base64Utils.decode("PHByb3BlcnRpZXMgeG1sbnM9Imh0dHA6Ly93d3cuaml2ZXNvZnR3YXJlLmNvbS94bWxucy94bXBwL3Byb3BlcnRpZXMiPg=="));
            // Names come from a copy, and each value is fetched again through the synchronized
            // getProperty.
            Iterator nameIterator = this.getPropertyNames().iterator();

            Object value;
            while(nameIterator.hasNext()) {
                String name = (String)nameIterator.next();
                value = this.getProperty(name);
                builder.append("<property>");
                builder.append("<name>");
                builder.append(StringUtils.escapeForXml(name));
                builder.append("</name>");
                builder.append("<value type=\"");
                // The instanceof chain picks the type attribute. For example, an Integer 5 under
                // the name count produces <property><name>count</name><value
                // type="integer">5</value></property>. Numbers and booleans are written with their
                // toString form; only names and String values pass through escapeForXml.
                if(value instanceof Integer) {
                    builder.append("integer\">");
                    builder.append(value);
                    builder.append("</value>");
                } else if(value instanceof Long) {
                    builder.append("long\">");
                    builder.append(value);
                    builder.append("</value>");
                } else if(value instanceof Float) {
                    builder.append("float\">");
                    builder.append(value);
                    builder.append("</value>");
                } else if(value instanceof Double) {
                    builder.append("double\">");
                    builder.append(value);
                    builder.append("</value>");
                } else if(value instanceof Boolean) {
                    builder.append("boolean\">");
                    builder.append(value);
                    builder.append("</value>");
                } else if(value instanceof String) {
                    builder.append("string\">");
                    builder.append(StringUtils.escapeForXml((String)value));
                    builder.append("</value>");
                } else {
                    // Any other type is written with Java serialization and Base64-encoded under
                    // type java-object, so writeObject succeeds only for values that are
                    // Serializable.
                    ByteArrayOutputStream byteStream = null;
                    ObjectOutputStream objectStream = null;

                    try {
                        byteStream = new ByteArrayOutputStream();
                        objectStream = new ObjectOutputStream(byteStream);
                        objectStream.writeObject(value);
                        builder.append("java-object\">");
                        builder.append(StringUtils.encodeBase64(byteStream.toByteArray()));
                        builder.append("</value>");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(objectStream != null) {
                            try {
                                objectStream.close();
                            } catch (Exception ignored) {
                                ;
                            }
                        }

                        if(byteStream != null) {
                            try {
                                byteStream.close();
                            } catch (Exception ignored) {
                                ;
                            }
                        }

                    }
                }

                builder.append("</property>");
            }

            builder.append("</properties>");
        }

        return builder.toString();
    }

    /**
     * Writes only non-empty string fields, so a key missing on read means the field was null or
     * empty here. packetId is read directly, so a packet whose id was never requested through
     * getPacketId gets no ext_pkt_id.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(this.namespace)) {
            bundle.putString("ext_ns", this.namespace);
        }

        if(!TextUtils.isEmpty(this.from)) {
            bundle.putString("ext_from", this.from);
        }

        if(!TextUtils.isEmpty(this.to)) {
            bundle.putString("ext_to", this.to);
        }

        if(!TextUtils.isEmpty(this.packetId)) {
            bundle.putString("ext_pkt_id", this.packetId);
        }

        if(!TextUtils.isEmpty(this.chid)) {
            bundle.putString("ext_chid", this.chid);
        }

        if(this.error != null) {
            bundle.putBundle("ext_ERROR", this.error.toBundle());
        }

        if(this.extensions != null) {
            // Each extension becomes its own Bundle in a Parcelable array under ext_exts, the form
            // the Bundle constructor reads back.
            Bundle[] bundles = new Bundle[this.extensions.size()];
            int count = 0;
            Iterator iterator = this.extensions.iterator();

            while(iterator.hasNext()) {
                PacketExtension extension = (PacketExtension)iterator.next();
                Bundle extensionBundle = extension.toBundle();
                if(extensionBundle != null) {
                    bundles[count++] = extensionBundle;
                }
            }

            bundle.putParcelableArray("ext_exts", bundles);
        }

        return bundle;
    }

    /**
     * Requires exactly the same runtime class, then compares error, from, extensions, packetId,
     * chid, properties, to and namespace with null-safe equality; lang and timestamp are not
     * compared. Fields are read directly, so an id that getPacketId has not yet generated counts
     * as null.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && this.getClass() == other.getClass()) {
            Packet packet = (Packet)other;
            if(this.error != null) {
                if(!this.error.equals(packet.error)) {
                    return false;
                }
            } else if(packet.error != null) {
                return false;
            }

            if(this.from != null) {
                if(!this.from.equals(packet.from)) {
                    return false;
                }
            } else if(packet.from != null) {
                return false;
            }

            // List.equals compares elements in order, so a CopyOnWriteArrayList and an ArrayList
            // holding equal extensions are equal.
            if(!this.extensions.equals(packet.extensions)) {
                return false;
            } else {
                if(this.packetId != null) {
                    if(!this.packetId.equals(packet.packetId)) {
                        return false;
                    }
                } else if(packet.packetId != null) {
                    return false;
                }

                if(this.chid != null) {
                    if(!this.chid.equals(packet.chid)) {
                        return false;
                    }
                } else if(packet.chid != null) {
                    return false;
                }

                if(this.properties != null) {
                    if(!this.properties.equals(packet.properties)) {
                        return false;
                    }
                } else if(packet.properties != null) {
                    return false;
                }

                if(this.to != null) {
                    if(!this.to.equals(packet.to)) {
                        return false;
                    }
                } else if(packet.to != null) {
                    return false;
                }

                if(this.namespace != null) {
                    if(!this.namespace.equals(packet.namespace)) {
                        return false;
                    }
                } else if(packet.namespace != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the same eight fields that equals compares, multiplying by 31 at each step and
     * counting null as 0, so equal packets hash alike.
     */
    @Override
    public int hashCode() {
        int result = this.namespace != null?this.namespace.hashCode():0;
        result = 31 * result + (this.packetId != null?this.packetId.hashCode():0);
        result = 31 * result + (this.to != null?this.to.hashCode():0);
        result = 31 * result + (this.from != null?this.from.hashCode():0);
        result = 31 * result + (this.chid != null?this.chid.hashCode():0);
        result = 31 * result + this.extensions.hashCode();
        result = 31 * result + this.properties.hashCode();
        result = 31 * result + (this.error != null?this.error.hashCode():0);
        return result;
    }

    /**
     * Each id is idPrefix followed by the decimal counter, so successive calls give the prefix
     * plus 0, then 1, then 2; the post-increment runs under the class lock.
     */
    public static synchronized String nextId() {
        return idPrefix + Long.toString(idCounter++);
    }

    static {
        // Set once here because dateFormat is a shared final field.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each class load gets a fresh prefix from StringUtils.randomString(5) and restarts the
        // counter at 0, so ids from separate loads differ only through that prefix.
        idPrefix = StringUtils.randomString(5) + "-";
        idCounter = 0L;
    }
}
