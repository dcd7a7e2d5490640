/*
 * An empty type with no fields or methods.
 */
package com.zalravan.law.app.home.details.video;

public class VideoInfo {
}
