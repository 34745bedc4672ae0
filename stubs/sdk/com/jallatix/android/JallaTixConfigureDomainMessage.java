/*
 * Stand-in for the ad SDK's domain request (sent to the ad server).
 */
package com.jallatix.android;

public class JallaTixConfigureDomainMessage extends JallaTixMessage {
}
