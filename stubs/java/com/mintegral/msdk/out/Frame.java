// Stand-in for Mintegral's native frame (a group of campaigns); the project only names the type.
package com.mintegral.msdk.out;

public class Frame {
}
