package com.wy.bean.xml;

import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.InputStream;

/**
 * Subclasses parse XML from a stream or a string into a bean of type T; both forms declare
 * XStream's CannotResolveClassException.
 */
public abstract class XMLBuilder<T> {
	/**
	 * 
	 * @param is XML input stream that will be read from.
	 * @return Parsed data bean as return value.
	 * @throws CannotResolveClassException
	 */
	public abstract T build(InputStream is) throws CannotResolveClassException;
	
	/**
	 * 
	 * @param xml XML content that will be parsed.
	 * @return Parsed data bean as return value.
	 * @throws CannotResolveClassException
	 */
	public abstract T build(String xml) throws CannotResolveClassException;
}
