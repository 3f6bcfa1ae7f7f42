// Stand-in for the Cisco DNA Spaces SDK's IdentityType: how a user is identified.
package model;

public enum IdentityType {
  EMAIL
}
