/*
 * Empty base type making subclasses Serializable under a fixed serial version id.
 */
package com.qq.tpai.model.support;

import java.io.Serializable;

/**
 * 模型基类
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = -3155230584651224507L;
}
