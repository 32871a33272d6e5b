/*
 * Plain public string fields describing a user, marked for Parceler conversion.
 */
package com.pelvarex.android.spotify;

import org.parceler.Parcel;

@Parcel
public class User {
  public String country;
  public String product;
  public String email;
  public String id;
  public String type;
  public String href;
  public String display_name;
}
