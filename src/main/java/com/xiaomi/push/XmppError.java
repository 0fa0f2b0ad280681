/*
 * Models a stanza error: a numeric code, type, reason, condition name, message text and optional
 * extensions, which it turns into XML or an Android Bundle. Packet stores it in its bundle under
 * ext_ERROR, and Presence.toXml appends its XML before closing the element. toBundle and the
 * Bundle constructor share ext_err_* keys, plus ext_exts for nested extensions, so an error
 * survives the round trip. ErrorCondition supplies named condition strings, which setCondition
 * stores as plain text.
 */
package com.xiaomi.push;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class XmppError {

    public String type;
    public String condition;
    public String reason;
    public String message;
    /**
     * Null means no extensions; getExtensions turns that into an empty list.
     */
    public List<PacketExtension> extensions = null;
    /**
     * Left at 0 when the error is built from an ErrorCondition alone.
     */
    public int errorCode;
  
    /**
     * Sets only the condition string; errorCode is 0 and type, reason and extensions stay null. A
     * null condition throws NullPointerException inside ErrorCondition.getValue.
     */
    public XmppError(ErrorCondition condition) {
        this.setCondition(condition);
        this.message = null;
    }

    /**
     * Keeps a reference to the given list, so later changes the caller makes to it show through
     * getExtensions.
     */
    public XmppError(int errorCode, String type, String reason, String condition, String message, List<PacketExtension> extensions) {
        this.errorCode = errorCode;
        this.type = type;
        this.reason = reason;
        this.condition = condition;
        this.message = message;
        this.extensions = extensions;
    }

    public XmppError(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing code reads as 0; missing
        // string keys read as null.
        this.errorCode = bundle.getInt("ext_err_code");
        if(bundle.containsKey("ext_err_type")) {
            this.type = bundle.getString("ext_err_type");
        }

        this.condition = bundle.getString("ext_err_cond");
        this.reason = bundle.getString("ext_err_reason");
        this.message = bundle.getString("ext_err_msg");
        Parcelable[] parcelables = bundle.getParcelableArray("ext_exts");
        if(parcelables != null) {
            this.extensions = new ArrayList(parcelables.length);
            int count = parcelables.length;

            for(int index = 0; index < count; ++index) {
                Parcelable parcelable = parcelables[index];
                // Same rule as Packet's Bundle constructor: each entry must be a Bundle, and
                // entries that fromBundle turns into null are skipped.
                PacketExtension extension = PacketExtension.fromBundle((Bundle)parcelable);
                if(extension != null) {
                    this.extensions.add(extension);
                }
            }
        }

    }

    /**
     * Being final, this cannot be overridden, which matters because the first constructor calls
     * it.
     */
    public final void setCondition(ErrorCondition condition) {
        this.condition = ErrorCondition.getValue(condition);
    }

    /**
     * Returns an unmodifiable view of the stored list, not a copy, so it reflects later changes to
     * that list.
     */
    public synchronized List<PacketExtension> getExtensions() {
        return this.extensions == null?Collections.emptyList():Collections.unmodifiableList(this.extensions);
    }

    /**
     * Gives the condition, the code in parentheses, then a space and the message when present. For
     * example, condition forbidden, code 403 and message denied give forbidden(403) denied; with
     * no condition and no message the result is just (403).
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.condition != null) {
            builder.append(this.condition);
        }

        builder.append("(");
        builder.append(this.errorCode);
        builder.append(")");
        if(this.message != null) {
            builder.append(" ");
            builder.append(this.message);
        }

        return builder.toString();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if(this.type != null) {
            bundle.putString("ext_err_type", this.type);
        }

        // The code is always written, even when 0, which matches the constructor's getInt default.
        bundle.putInt("ext_err_code", this.errorCode);
        if(this.reason != null) {
            bundle.putString("ext_err_reason", this.reason);
        }

        if(this.condition != null) {
            bundle.putString("ext_err_cond", this.condition);
        }

        if(this.message != null) {
            bundle.putString("ext_err_msg", this.message);
        }

        if(this.extensions != null) {
            // Same layout as Packet.toBundle: one nested Bundle per extension under ext_exts.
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
     * Always writes the code attribute, and type and reason only when set. The condition becomes
     * an empty child element in the stanzas namespace and the message becomes a text child marked
     * xml:lang en, followed by each extension's XML. For example, code 403 with condition
     * forbidden and nothing else gives <error code="403"><forbidden
     * xmlns="urn:ietf:params:xml:ns:xmpp-stanzas"/></error>.
     */
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        builder.append("<error code=\"");
        builder.append(this.errorCode);
        builder.append("\"");
        if(this.type != null) {
            builder.append(" type=\"");
            builder.append(this.type);
            builder.append("\"");
        }

        if(this.reason != null) {
            builder.append(" reason=\"");
            builder.append(this.reason);
            builder.append("\"");
        }

        builder.append(">");
        if(this.condition != null) {
            builder.append("<");
            builder.append(this.condition);
            builder.append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
        }

        if(this.message != null) {
            builder.append("<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">");
            builder.append(this.message);
            builder.append("</text>");
        }

        Iterator iterator = this.getExtensions().iterator();

        while(iterator.hasNext()) {
            PacketExtension extension = (PacketExtension)iterator.next();
            builder.append(extension.toXml());
        }

        builder.append("</error>");
        return builder.toString();
    }

    /**
     * Named wrappers for standard XMPP stanza error condition strings; the constructor is public,
     * so other strings can be wrapped too. equals is not overridden, so two wrappers of the same
     * string are different objects to equals.
     */
    public static class ErrorCondition {
        public static final XmppError.ErrorCondition INTERNAL_SERVER_ERROR = new XmppError.ErrorCondition("internal-server-error");
        public static final XmppError.ErrorCondition FORBIDDEN = new XmppError.ErrorCondition("forbidden");
        public static final XmppError.ErrorCondition BAD_REQUEST = new XmppError.ErrorCondition("bad-request");
        public static final XmppError.ErrorCondition CONFLICT = new XmppError.ErrorCondition("conflict");
        public static final XmppError.ErrorCondition FEATURE_NOT_IMPLEMENTED = new XmppError.ErrorCondition("feature-not-implemented");
        public static final XmppError.ErrorCondition GONE = new XmppError.ErrorCondition("gone");
        public static final XmppError.ErrorCondition ITEM_NOT_FOUND = new XmppError.ErrorCondition("item-not-found");
        public static final XmppError.ErrorCondition JID_MALFORMED = new XmppError.ErrorCondition("jid-malformed");
        public static final XmppError.ErrorCondition NOT_ACCEPTABLE = new XmppError.ErrorCondition("not-acceptable");
        public static final XmppError.ErrorCondition NOT_ALLOWED = new XmppError.ErrorCondition("not-allowed");
        public static final XmppError.ErrorCondition NOT_AUTHORIZED = new XmppError.ErrorCondition("not-authorized");
        public static final XmppError.ErrorCondition PAYMENT_REQUIRED = new XmppError.ErrorCondition("payment-required");
        public static final XmppError.ErrorCondition RECIPIENT_UNAVAILABLE = new XmppError.ErrorCondition("recipient-unavailable");
        public static final XmppError.ErrorCondition REDIRECT = new XmppError.ErrorCondition("redirect");
        public static final XmppError.ErrorCondition REGISTRATION_REQUIRED = new XmppError.ErrorCondition("registration-required");
        public static final XmppError.ErrorCondition REMOTE_SERVER_ERROR = new XmppError.ErrorCondition("remote-server-error");
        public static final XmppError.ErrorCondition REMOTE_SERVER_NOT_FOUND = new XmppError.ErrorCondition("remote-server-not-found");
        public static final XmppError.ErrorCondition REMOTE_SERVER_TIMEOUT = new XmppError.ErrorCondition("remote-server-timeout");
        public static final XmppError.ErrorCondition RESOURCE_CONSTRAINT = new XmppError.ErrorCondition("resource-constraint");
        public static final XmppError.ErrorCondition SERVICE_UNAVAILABLE = new XmppError.ErrorCondition("service-unavailable");
        public static final XmppError.ErrorCondition SUBSCRIPTION_REQUIRED = new XmppError.ErrorCondition("subscription-required");
        public static final XmppError.ErrorCondition UNDEFINED_CONDITION = new XmppError.ErrorCondition("undefined-condition");
        public static final XmppError.ErrorCondition UNEXPECTED_REQUEST = new XmppError.ErrorCondition("unexpected-request");
        public static final XmppError.ErrorCondition REQUEST_TIMEOUT = new XmppError.ErrorCondition("request-timeout");
        public String value;

        public ErrorCondition(String value) {
            this.value = value;
        }

        /**
         * Reads condition.value directly, so a null condition throws NullPointerException.
         */
        public static String getValue(XmppError.ErrorCondition condition) {
            return condition.value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
