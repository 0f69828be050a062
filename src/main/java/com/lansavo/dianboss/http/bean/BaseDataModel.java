/*
 * Generic response wrapper holding a status code, a message and a payload of type T.
 */
package com.lansavo.dianboss.http.bean;

public class BaseDataModel<T> {

  public int status;
  public String message;
  public T data;

}
