// Stand-in for the flvcat client API (kscat.jar, loaded at run time by VideoService): the
// interface its processor implements.
package com.viewtoo.flvcat.api;

import com.viewtoo.flvcat.model.FlvcatRequest;
import com.viewtoo.flvcat.model.FlvcatResult;

public interface IFlvcatProcessor {
	FlvcatResult query(FlvcatRequest request) throws Exception;
}
