/*
 * Lists the journey step kinds the SDK knows, each paired with the string the server uses for it.
 * Enum names often differ from those strings, so matching server data means comparing against
 * type; valueOf would not find a server value such as "kyc".
 */
package com.obridex.idosdk.network.assertt

import androidx.annotation.Keep

/**
 * List of possible node types
 */
@Keep
enum class IdoActionType(val type: String) {
    FORM("form"),
    REJECTION("rejection"),
    INFORMATION("information"),
    DEBUG_BREAK("debug_break"),
    WAIT_FOR_TICKET("wait_for_ticket"),
    DEVICE_REGISTRATION("transmit_platform_device_registration"),
    DEVICE_VALIDATION("transmit_platform_device_validation"),
    DRS_TRIGGER_ACTION("transmit_acp"),
    /**
     * The wire value here is "kyc", not a form of the constant name, just as DRS_TRIGGER_ACTION
     * above goes out as "transmit_acp".
     */
    IDV("kyc"),
    WEBAUTHN_REGISTRATION("transmit_platform_web_authn_registration"),
    NATIVE_BIOMETRICS_REGISTRATION("transmit_platform_mobile_biometrics_registration"),
    NATIVE_BIOMETRICS_UNREGISTER("transmit_platform_delete_mobile_biometrics"),
    NATIVE_BIOMETRICS_AUTHENTICATION("transmit_platform_mobile_biometrics_authentication"),
    EMAIL_OTP_AUTHENTICATION("transmit_platform_email_otp_authentication"),
    SMS_OTP_AUTHENTICATION("transmit_platform_sms_otp_authentication"),
    LOGIN_FORM("login_form"),
    EMAIL_VALIDATION("transmit_platform_email_validation"),
    SMS_VALIDATION("transmit_platform_sms_validation"),
    TOTP_REGISTRATION("transmit_platform_totp_registration"),
    TOTP_TRANSACTION_SIGNING("transmit_platform_transaction_signing_totp"),
    WEBAUTHN_TRANSACTION_SIGNING("transmit_platform_transaction_signing_webauthn"),
    BIOMETRICS_TRANSACTION_SIGNING("transmit_platform_mobile_biometrics_transaction_signing"),
    REGISTER_PIN_CODE("transmit_platform_mobile_pin_registration"),
    AUTHENTICATE_PIN_CODE("transmit_platform_mobile_pin_authentication"),
}
