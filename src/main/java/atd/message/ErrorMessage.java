package atd.message;

import atd.field.MessageField;
import parameters.ApplicationParameters;

/**
 * The {@link ErrorMessage} error message holds the error fields read from the given application parameters.
 */
public final class ErrorMessage extends Message {

    /**
     * Shared by every instance and written only inside this class. Each update is a sum of
     * non-negative values taken modulo 128, so both counters stay between 0 and 127.
     */
    private static int cursor;
    private static int phase = 1;

    /**
     * The error code.
     */
    private String errorCode;

    /**
     * The component where the error occurred.
     */
    private String errorComponent;

    /**
     * The text describing the problem.
     */
    private String errorDescription;

    /**
     * The more detailed text describing the problem.
     */
    private String errorDetail;
    private String errorMessageType;

    /**
     * Instantiates a new {@link ErrorMessage} error message.
     *
     * @param applicationParameters the {@link ApplicationParameters application parameters} the error fields are read from
     * @throws atd.exception.InvalidMessageException if a field cannot be read
     */
    ErrorMessage(final ApplicationParameters applicationParameters)
            throws atd.exception.InvalidMessageException {
        // The base class reads its own fields first. Each error field is then required, so the
        // first one that cannot be read ends construction with an InvalidMessageException and the
        // fields after it are never read.
        super(applicationParameters);
        errorCode = (String) atd.reader.FieldReader
                .requireField(applicationParameters, MessageField.ERROR_CODE)
                .getValue();
        errorComponent = (String) atd.reader.FieldReader
                .requireField(applicationParameters, MessageField.ERROR_COMPONENT)
                .getValue();
        errorDescription = (String) atd.reader.FieldReader
                .requireField(applicationParameters, MessageField.ERROR_DESCRIPTION)
                .getValue();
        errorDetail = (String) atd.reader.FieldReader
                .requireField(applicationParameters, MessageField.ERROR_DETAIL)
                .getValue();
        errorMessageType = (String) atd.reader.FieldReader
                .requireField(applicationParameters, MessageField.ERROR_MESSAGE_TYPE)
                .getValue();
    }

    /**
     * Reads the string value of the given field.
     *
     * @param args the error message, the application parameters and the field
     * @return the string value
     */
    private static Object readValueOf(Object[] args) {
        ErrorMessage message = (ErrorMessage) args[0];
        ApplicationParameters applicationParameters = (ApplicationParameters) args[1];
        MessageField field = (MessageField) args[2];
        int i = phase;
        int i1 = i & 0x37;
        int i2 = (i ^ 0x37 | i1) << 1;
        int i3 = -((i | 0x37) & ~i1);
        // This reduces to (phase + 55) % 128. For example, phase 1 gives cursor 56.
        cursor = (((i2 | i3) << 1) - (i3 ^ i2)) % 128;
        String value = (String) atd.reader.FieldReader.readField(applicationParameters, field).getValue();
        int i4 = phase;
        int i5 = i4 & 0x79;
        int i6 = (i4 ^ 0x79 | i5) << 1;
        int i7 = -((i4 | 0x79) & ~i5);
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        cursor = i8 % 128;
        if (i8 % 2 != 0) {
            int i9 = 55 / 0;
        }
        return value;
    }

    /**
     * Returns the more detailed error description.
     *
     * @param args the error message
     * @return the error detail
     */
    private static Object errorDetailOf(Object[] args) {
        ErrorMessage message = (ErrorMessage) args[0];
        int i = cursor;
        int i1 = i & 0x73;
        int i2 = i ^ 0x73 | i1;
        // This reduces to (cursor + 0x73) % 128.
        phase = ((i1 & i2) + (i1 | i2)) % 128;
        String errorDetail = message.errorDetail;
        int i3 = i & 0x1f;
        int i4 = (i | 0x1f) & ~i3;
        int i5 = -(-(i3 << 1));
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        phase = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
        return errorDetail;
    }

    /**
     * Routes each call to its implementation, chosen by the arithmetic of the given keys.
     *
     * @param args   the error message followed by the call's arguments
     * @param first  the first key
     * @param second the second key
     * @param hash   the identity hash of the error message
     * @return the call's result
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        int i3 = ~(~first | second);
        int i4 = ~second;
        // The hash terms cancel out, so the selector always equals first + second whatever the
        // identity hash is. For example, 97945187 + -97945183 = 4.
        int i5 = first * 450 + second * -448 + (~(i4 | first | hash) | i3) * 449 + i3 * -1347 + (~(first | (i4 | ~hash)) | i3) * 449;
        Object result;
        // Selector 1 gives false, 2 clears, 3 reads a field, 4 returns the error code and 5 goes
        // to errorDetailOf. Any other sum falls through to the last branch.
        if (i5 != 1) {
            if (i5 != 2) {
                if (i5 != 3) {
                    if (i5 != 4) {
                        if (i5 != 5) {
                            ErrorMessage message = (ErrorMessage) args[0];
                            int i6 = cursor;
                            int i7 = i6 & 0x7d;
                            int i8 = (i6 ^ 0x7d | i7) << 1;
                            int i9 = -((i6 | 0x7d) & ~i7);
                            int i10 = ((i8 ^ i9) + ((i9 & i8) << 1)) % 128;
                            phase = i10;
                            result = message.errorDescription;
                            int i11 = (i10 ^ 0x6d | i10 & 0x6d) << 1;
                            int i12 = -(i10 & ~0x6d | ~i10 & 0x6d);
                            cursor = ((i11 ^ i12) + ((i11 & i12) << 1)) % 128;
                        } else {
                            result = errorDetailOf(args);
                        }
                    } else {
                        ErrorMessage message = (ErrorMessage) args[0];
                        int i6 = phase;
                        // The error code does not depend on these counter updates.
                        cursor = (i6 + 49) % 128;
                        result = message.errorCode;
                        cursor = (i6 + 37) % 128;
                    }
                } else {
                    result = readValueOf(args);
                }
            } else {
                ErrorMessage message = (ErrorMessage) args[0];
                int i6 = phase;
                cursor = (((i6 | 0x2b) << 1) - (i6 ^ 0x2b)) % 128;
                // The base fields are cleared through superClear because the static dispatch
                // method cannot call super.clear() itself. After this the getters return null.
                message.superClear();
                message.errorCode = null;
                message.errorComponent = null;
                message.errorDescription = null;
                message.errorDetail = null;
                message.errorMessageType = null;
                int i7 = phase;
                cursor = ((i7 ^ 0x29) + ((i7 & 0x29) << 1)) % 128;
                result = null;
            }
        } else {
            ErrorMessage message = (ErrorMessage) args[0];
            int i6 = cursor;
            int i7 = i6 & 0x67;
            phase = (i7 - ~-(-(i6 ^ 0x67 | i7)) - 1) % 128;
            // The result is false whatever the fields hold.
            result = Boolean.FALSE;
        }
        return result;
    }

    /**
     * Fetches the error code.
     *
     * @return the string
     */
    public final String getErrorCode() {
        // The keys sum to 4, which selects the error code branch.
        return (String) dispatch(new Object[]{this}, 97945187, -97945183, System.identityHashCode(this));
    }

    @Override
    public final void clear() {
        // The keys sum to 2, which selects the branch that clears the base fields and then nulls
        // every error field.
        dispatch(new Object[]{this}, -2064651259, 2064651261, System.identityHashCode(this));
    }

    /**
     * Fetches the error description.
     *
     * @return the string
     */
    public final String getErrorDescription() {
        return (String) dispatch(new Object[]{this}, -285579322, 285579322, System.identityHashCode(this));
    }

    /**
     * An error message is never successful.
     *
     * @return {@code false}
     */
    @Override
    public final boolean isSuccessful() {
        // The keys sum to 1, which selects the branch that returns Boolean.FALSE.
        return (Boolean) dispatch(new Object[]{this}, 1357831834, -1357831833, System.identityHashCode(this));
    }

    /**
     * Fetches the more detailed error description.
     *
     * @return the string
     */
    public final String getErrorDetail() {
        return (String) dispatch(new Object[]{this}, 1922381678, -1922381673, System.identityHashCode(this));
    }

    /**
     * Reads the string value of a field.
     *
     * @param applicationParameters the {@link ApplicationParameters} application parameters
     * @param field                 the field to read
     * @return the string value
     */
    @Override
    final String readValue(final ApplicationParameters applicationParameters,
                           final MessageField field) {
        // The keys sum to 3. The arguments are passed in the order readValueOf casts them: the
        // message, then the parameters, then the field.
        return (String) dispatch(new Object[]{this, applicationParameters, field}, -1236203226, 1236203229,
                System.identityHashCode(this));
    }

    private void superClear() {
        super.clear();
    }
}
