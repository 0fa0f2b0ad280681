/*
 * Declares one toXml method returning an object's XML text form.
 */
package com.xiaomi.push;

public interface XmlSerializable {
  
    String toXml();
}
