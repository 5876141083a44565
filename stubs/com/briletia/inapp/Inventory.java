// Stand-in for the in-app billing inventory: always empty (nothing is owned).
package com.briletia.inapp;

public class Inventory {
}
