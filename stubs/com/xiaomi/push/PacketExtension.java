// Stand-in for the push SDK's stanza extension (com.xiaomi.push.PacketExtension), which is not
// served: an element with a namespace and text.
package com.xiaomi.push;

import android.os.Bundle;

public class PacketExtension implements XmlSerializable {
    public final String elementName;
    public final String namespace;
    public final String text;

    public PacketExtension(String elementName, String namespace, String text) {
        this.elementName = elementName;
        this.namespace = namespace;
        this.text = text;
    }

    public String getElementName() { return elementName; }

    public String getNamespace() { return namespace; }

    public static PacketExtension fromBundle(Bundle b) {
        if (b == null || b.getString("ext_ele_name") == null) return null;
        return new PacketExtension(b.getString("ext_ele_name"), b.getString("ext_ns"), b.getString("ext_text"));
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("ext_ele_name", elementName);
        b.putString("ext_ns", namespace);
        b.putString("ext_text", text);
        return b;
    }

    @Override
    public String toXml() {
        StringBuilder sb = new StringBuilder("<").append(elementName);
        if (namespace != null) sb.append(" xmlns=\"").append(StringUtils.escapeForXml(namespace)).append('"');
        if (text == null) return sb.append("/>").toString();
        return sb.append('>').append(StringUtils.escapeForXml(text)).append("</").append(elementName).append('>').toString();
    }
}
