// Stand-in for the Cisco DNA Spaces SDK's UserSelection: the user's answer to the profile install prompt.
package model;

public enum UserSelection {
  ACCEPTED,
  DECLINED
}
