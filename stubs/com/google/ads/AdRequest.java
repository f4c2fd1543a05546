/*
 * Stand-in for the old ads SDK's AdRequest, which no registry serves. It carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
