// Stand-in for the Cisco DNA Spaces SDK's SigningState: whether a user is associated with this device.
package model;

public enum SigningState {
  SIGNED,
  NOT_SIGNED
}
