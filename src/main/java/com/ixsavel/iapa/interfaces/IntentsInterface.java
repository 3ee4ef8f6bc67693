/*
 * Callback contract taking an email address or a phone number to act on.
 */
package com.ixsavel.iapa.interfaces;

public interface IntentsInterface {
  void mail(String email);
  void call(String phoneNumber);
}
