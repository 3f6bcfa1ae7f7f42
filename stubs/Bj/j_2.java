// Stand-in for the Payten card-encryption SDK's encryption callback under its obfuscated name:
// a with the encrypted card, b with the error.
package Bj;

public interface j_2 {
  void a(String result);

  void b(k_2 encryptException);
}
