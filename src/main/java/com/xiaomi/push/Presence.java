/*
 * Represents a presence stanza: a Packet plus a type, optional status text, priority and
 * availability mode. toXml builds the presence element from the inherited addressing attributes
 * and these fields, then appends the inherited properties and error. toBundle and the Bundle
 * constructor add ext_pres_* keys to the base keys, so these fields survive the round trip. A
 * priority of Integer.MIN_VALUE and a null status or mode mean the value is unset, and such values
 * are left out of both outputs.
 */
package com.xiaomi.push;

import android.os.Bundle;

public class Presence extends Packet {

    public Presence.PresenceType type;
    public String status;
    /**
     * Holds -2147483648 (Integer.MIN_VALUE) until a priority is set; setPriority can never store
     * that value.
     */
    public int priority;
    public Presence.PresenceMode mode;

 
    /**
     * type starts as available and is then replaced through setType, so a null argument throws
     * NullPointerException.
     */
    public Presence(Presence.PresenceType type) {
        this.type = Presence.PresenceType.available;
        this.status = null;
        this.priority = -2147483648;
        this.mode = null;
        this.setType(type);
    }

    public Presence(Bundle bundle) {
        super(bundle);
        this.type = Presence.PresenceType.available;
        this.status = null;
        this.priority = -2147483648;
        this.mode = null;
        if(bundle.containsKey("ext_pres_type")) {
            // valueOf throws IllegalArgumentException for a name that is not a PresenceType
            // constant; names written by toBundle always match, because enum toString returns the
            // constant name.
            this.type = Presence.PresenceType.valueOf(bundle.getString("ext_pres_type"));
        }

        if(bundle.containsKey("ext_pres_status")) {
            this.status = bundle.getString("ext_pres_status");
        }

        if(bundle.containsKey("ext_pres_prio")) {
            this.priority = bundle.getInt("ext_pres_prio");
        }

        if(bundle.containsKey("ext_pres_mode")) {
            this.mode = Presence.PresenceMode.valueOf(bundle.getString("ext_pres_mode"));
        }

    }

    public void setType(Presence.PresenceType type) {
        if(type == null) {
            throw new NullPointerException("Type cannot be null");
        } else {
            this.type = type;
        }
    }

    public void setPriority(int priority) {
        // Accepts -128 through 128 inclusive; any other value throws and leaves the previous
        // priority unchanged.
        if(priority >= -128 && priority <= 128) {
            this.priority = priority;
        } else {
            throw new IllegalArgumentException("Priority value " + priority + " is not valid. Valid range is -128 through 128.");
        }
    }

    public void setMode(Presence.PresenceMode mode) {
        this.mode = mode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Produces attributes in the order xmlns, id, to, from, chid, type; the namespace is written
     * without escaping. For example, type unavailable, to a@b, status x and no namespace give
     * <presence id="…" to="a@b" type="unavailable"><status>x</status></presence>.
     */
    @Override
    public String toXml() {
        StringBuilder builder = new StringBuilder();
        builder.append("<presence");
        if(this.getNamespace() != null) {
            builder.append(" xmlns=\"");
            builder.append(this.getNamespace());
            builder.append("\"");
        }

        // getPacketId generates and stores an id on its first call, so serializing a packet also
        // assigns it an id; the second call returns the same value.
        if(this.getPacketId() != null) {
            builder.append(" id=\"");
            builder.append(this.getPacketId());
            builder.append("\"");
        }

        if(this.getTo() != null) {
            builder.append(" to=\"");
            builder.append(StringUtils.escapeForXml(this.getTo()));
            builder.append("\"");
        }

        if(this.getFrom() != null) {
            builder.append(" from=\"");
            builder.append(StringUtils.escapeForXml(this.getFrom()));
            builder.append("\"");
        }

        if(this.getChid() != null) {
            builder.append(" chid=\"");
            builder.append(StringUtils.escapeForXml(this.getChid()));
            builder.append("\"");
        }

        if(this.type != null) {
            builder.append(" type=\"");
            builder.append(this.type);
            builder.append("\"");
        }

        builder.append(">");
        if(this.status != null) {
            builder.append("<status>");
            builder.append(StringUtils.escapeForXml(this.status));
            builder.append("</status>");
        }

        if(this.priority != -2147483648) {
            builder.append("<priority>");
            builder.append(this.priority);
            builder.append("</priority>");
        }

        // A mode of available is treated like no mode and produces no show element; toBundle skips
        // it the same way, so it reads back as null.
        if(this.mode != null && this.mode != Presence.PresenceMode.available) {
            builder.append("<show>");
            builder.append(this.mode);
            builder.append("</show>");
        }

        // Extensions and properties, then the error, go inside the element before it closes.
        builder.append(this.propertiesToXml());
        XmppError error = this.getError();
        if(error != null) {
            builder.append(error.toXml());
        }

        builder.append("</presence>");
 
        return builder.toString();
    }

    @Override
    public Bundle toBundle() {
        // The base keys are written first; the ext_pres_* keys do not collide with them.
        Bundle bundle = super.toBundle();
        if(this.type != null) {
            bundle.putString("ext_pres_type", this.type.toString());
        }

        if(this.status != null) {
            bundle.putString("ext_pres_status", this.status);
        }

        if(this.priority != -2147483648) {
            bundle.putInt("ext_pres_prio", this.priority);
        }

        if(this.mode != null && this.mode != Presence.PresenceMode.available) {
            bundle.putString("ext_pres_mode", this.mode.toString());
        }

        return bundle;
    }

    public static enum PresenceMode {
        chat,
        available,
        away,
        xa,
        dnd;
    }

    public static enum PresenceType {
        available,
        unavailable,
        subscribe,
        subscribed,
        unsubscribe,
        unsubscribed,
        error,
        probe;
    }
}
