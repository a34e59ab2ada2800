package src.org.cocos2dx.cpp.util;

/**
 * Base of the mini game's JavaScript interface. The property change itself is fired by
 * AppActivity (see AppActivity.callFirePropertyChange), so nothing is needed here.
 */
public class PropertyChangeSupportTest {
}
