// 一道题目，toString() 即打印和保存的文本
public record Equation(String expression) {

    @Override
    public String toString() {
        // For example, expression "3 + 4" becomes "3 + 4 =", the text history comparison uses.
        return expression + " =";
    }
}
