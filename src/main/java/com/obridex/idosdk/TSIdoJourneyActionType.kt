/*
 * Maps each journey step to the string the server uses as its step id, which code compares through
 * the type property. Some ids use an "action:" prefix and others a platform-style prefix, so
 * lookups must match the full string.
 */
package com.obridex.idosdk

import androidx.annotation.Keep

@Keep
enum class TSIdoJourneyActionType(val type: String) {
    /**
     * Rejection and Success are terminal steps: generateDebugPin treats a current response with
     * either step id as having no running journey and reports an error instead of requesting a
     * pin.
     */
    Rejection("action:rejection"),
    Success("action:success"),
    Information("action:information"),
    DebugBreak("action:debug_break"),
    WaitForAnotherDevice("action:wait_for_another_device"),
    RegisterDevice("transmit_platform_device_registration"),
    ValidateDeviceAction("transmit_platform_device_validation"),
    DrsTriggerAction("action:drs_trigger_action"),
    IdentityVerification("action:id_verification"),
    WebAuthnRegistration("action:webauthn_registration"),
    RegisterNativeBiometrics("transmit_platform_mobile_biometrics_registration"),
    UnregisterNativeBiometrics("transmit_platform_delete_mobile_biometrics"),
    AuthenticateNativeBiometrics("transmit_platform_mobile_biometrics_authentication"),
    EmailOTPAuthentication("transmit_platform_email_otp_authentication"),
    SmsOTPAuthentication("transmit_platform_sms_otp_authentication"),
    EmailValidation("transmit_platform_email_validation"),
    SmsValidation("transmit_platform_sms_validation"),
    TotpRegistration("transmit_platform_totp_registration"),
    TransactionSigningTOTP("transmit_platform_transaction_signing_totp"),
    TransactionSigningWebAuthn("transmit_platform_transaction_signing_webauthn"),
    TransactionSigningNativeBiometrics("transmit_platform_mobile_biometrics_transaction_signing"),
    PinCodeRegistration("transmit_platform_mobile_pin_registration"),
    PinCodeAuthentication("transmit_platform_mobile_pin_authentication")
}
