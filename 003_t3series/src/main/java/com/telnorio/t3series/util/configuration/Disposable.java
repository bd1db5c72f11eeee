package com.telnorio.t3series.util.configuration;

/**
 * Components may implement this interface which allows for them to be freed
 * from resources once they 're no longer used.
 * <br/>
 * This interface is to be used with pooled Components and blocks of code which
 * follow the resource acquisition is initialization idiom.
 * <p>
 * The dispose() method is to be called when cleaning up the component.
 * </p>
 */
public interface Disposable {

    /**
     * dispose 를 호출해서 해당 Component 가 사용한 system resource 를 반환하고 
     * 재활용할 수 없음을 통지한다. dispose 를 하는 즉시 해당 Component 는 
     * dispose 를 호출한 사용자 또는 Container 의 관리를 받지 않으며, Container 
     * 관련되서 작업하던 일체의 구동중인 자원을 반드시 해제해야 한다. 만약 종료처리
     * 가 시간이 필요한 작업에 대해서는 background 로 수행되도록 하고 가능한한 빨리 
     * dispose 메소드를 리턴해야 한다.
     * <p>
     * 만약 Component 가 system resource 를 이용하지 않는 다고 해도 재활용의 용도로
     * dispose 가 호출된다. 이는 Container 뿐만 아니라 관련된 Component 들의 disposal 
     * 작업이 Component 들의 자원의 해제또는 회수를 하도록 보장해야 한다. 
     * <p>
     * 만약 Component 가 dispose 가 호출된 다음 사용되려면 Initializable 재설정해야 
     * 사용이 가능하다. dispose 이후 Component 에 대해서는 설정된 Configuration 등 
     * 다른 재설정의 작업도 반드시 수행되어야 한다.
     * <p>
     * dispose 가 호출된 다음 Component 를 재사용할 수 없다는 의미는 dispose 가 호출 
     * 된 다음에는 Container 또는 Component 가 수행하고 있었던 모든 작업에 대해서 
     * Container 및 연관된 Component 들이 자유롭게 해당 Component 자원에 대해서 
     * 해제를 가능하도록 해야 한다.
     * <p>
     * dispose 를 호출한 다음에 동일한 다른 호출이 3번 이상 메소드가 호출된다면 Exception
     * 을 발생시켜야 한다.
     */
    void dispose();
}
