// Stand-in for the Alpha Bank card-encryption SDK's EncryptionInfo: the merchant's key details.
package encryptioninfo

class EncryptionInfo(
  private val version: String,
  private val mid: String,
  private val date: String,
  private val digest: String,
) {
  fun version() = version
  fun mid() = mid
  fun date() = date
  fun digest() = digest
}
