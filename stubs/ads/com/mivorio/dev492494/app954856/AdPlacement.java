package com.mivorio.dev492494.app954856;

/**
 * Stand-in for the ad service's placements (see AdLoader): the pages ask for none.
 */
public enum AdPlacement {
	NONE
}
