// Stand-in for the Cisco DNA Spaces SDK's ErrorListener.
package listeners;

public interface ErrorListener {
  void onError(Throwable e);
}
