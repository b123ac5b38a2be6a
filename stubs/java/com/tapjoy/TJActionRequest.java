// Stand-in for Tapjoy's action request (purchase or reward asked for by content).
package com.tapjoy;

public interface TJActionRequest {
}
