package raldeLia.al.rtle.rtle.login;

public abstract class LoginStrategyStub {
}
