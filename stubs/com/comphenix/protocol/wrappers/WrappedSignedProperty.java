// Stand-in for ProtocolLib: a signed profile property around authlib's Property.
package com.comphenix.protocol.wrappers;

import com.mojang.authlib.properties.Property;

/**
 * Lacks getName, which ProtocolLib's class offers.
 */
public class WrappedSignedProperty {

    private final Property handle;

    public WrappedSignedProperty(String name, String value, String signature) {
        this.handle = new Property(name, value, signature);
    }

    public Property getHandle() {
        return handle;
    }

    public String getValue() {
        return handle.getValue();
    }

    public String getSignature() {
        return handle.getSignature();
    }

    @Override
    public String toString() {
        return handle.toString();
    }
}
