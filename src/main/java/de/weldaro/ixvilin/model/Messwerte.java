/*
 * Holds a timestamp and a map from string keys to StationMesswerte; nothing here sets either
 * field.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;

public class Messwerte {
  private long time;
  private HashMap<String, StationMesswerte> data;
  
  public long getTime() {
    return time;
  }
  
  public HashMap<String, StationMesswerte> getData() {
    return data;
  }
  
}
