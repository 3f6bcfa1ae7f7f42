/*
 * Groups fixed settings in the companion object of an abstract class, so callers read them as
 * AppConfig members without creating an instance.
 */
package app.config

abstract class AppConfig {
    companion object {
        val wifiConfigMimeType = "application/x-wifi-config"
        val accessTokenKey = "ACCESS_TOKEN"
        /**
         * Private, so only code inside AppConfig can use this path.
         */
        private val profilesSuccessPath = "api/profiles/success"

        val versionLabel = "release - 1.0.24"
        /**
         * The only mutable value here: it starts at 4, and only AppConfig code can change it.
         */
        private var limit:Int = 4

        /**
         * The pieces join into one string. Changing any character changes the key.
         */
        val publicKey = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAoWaxMIW/EZ" +
                "248Dd8SmyRHNF7/ZhEcoyGDqQ9+OWNR/n2u74Gzay0gu3Mbhew" +
                "K7JHM0ecXBjUuA90C3rzsbouh7wXuAy+ECUOnuiItyIpYpaEp6" +
                "ZKRKWwoXKapB2ZbFqeUe2kEHa7SucCRpFpLPKUio7ilphYhUBF" +
                "el73v+WwEzD4VIuNCI4bnzGJsJ0b9e7h868mlF6nXlygLfM648" +
                "pXCtsui8nK8wdQTRjsv+4tLvRXGgqnZbJ4H1uUrWDxlBJfrYR+" +
                "0ZLjNAG03Lau875lS9ux1eG/kNttKFSO0lHU2biqPcTPqDrupM" +
                "qfCerY3gtUChkEYthv7ulBxNUtFcgaKroroNoRq/jJt5tfTT/S" +
                "2nMiyhrtNJp+ba6Y4PdBpmu/GmbXwXXr4UM7mORWmdHo0FivIl" +
                "/8WEF5F5C/f+E9TYIKGqil2AlWpcsQ3GlYjSX4w2nbDeRCjG35" +
                "2B2ZrDzl5rRDIJyV7TIZxt35s56pdAj2Sgxl95K0SQBUIxr6fv" +
                "wdAgMBAAE="
    }
}
