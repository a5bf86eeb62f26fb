/*
 * Declares an empty builder class with no fields or methods.
 */
package com.android.hybrid.protocol.builder;

public class PhoneDialogProtocolBuilder {
}
